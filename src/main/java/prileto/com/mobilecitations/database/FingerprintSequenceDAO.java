/*
 * Maps FingerprintSequence objects to the fingerprint_sequence table on top of PriletoDAO, storing
 * the boolean sync flag as "T" or "F". Lookups by owner id or sequence id take the first row
 * returned by the inherited column query. Updates locate rows by sequence_id rather than by the
 * _ID row id. One lazily created instance is shared.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.List;

import prileto.com.mobilecitations.bean.FingerprintSequence;
import prileto.com.mobilecitations.database.FingerprintSequenceContract.FingerprintSequenceTable;

public class FingerprintSequenceDAO extends PriletoDAO<FingerprintSequence> {

    private static FingerprintSequenceDAO DAO;

    protected FingerprintSequenceDAO(Context context) {
        super(context);
    }

    public static FingerprintSequenceDAO getInstance(Context context){
        if(DAO == null){
            DAO = new FingerprintSequenceDAO(context);
        }
        return DAO;
    }

    /**
     * _ID is fetched but not copied into the object, so objects read back carry no row id, and
     * updateByID keys on sequence_id instead.
     */
    private final String[] projection = {
            FingerprintSequenceTable._ID,
            FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID,
            FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID,
            FingerprintSequenceTable.COLUMN_FINGERPRINT_HEX_ID,
            FingerprintSequenceTable.COLUMN_FINGERPRINT_IMAGE_PATH,
            FingerprintSequenceTable.COLUMN_FINGERPRINT_MERGED_IN_SYNC
    };

    @Override
    protected String[] getProjection() {
        return projection;
    }

    @Override
    protected FingerprintSequence getTableObjectFromAResultSet(Cursor resultSet) {
        FingerprintSequence fingerprintSequence = new FingerprintSequence();
        fingerprintSequence.setSequenceId(resultSet.getInt(resultSet.getColumnIndex(FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID)));
        fingerprintSequence.setOwnerId(resultSet.getInt(resultSet.getColumnIndex(FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID)));
        fingerprintSequence.setHexId(resultSet.getString(resultSet.getColumnIndex(FingerprintSequenceTable.COLUMN_FINGERPRINT_HEX_ID)));
        fingerprintSequence.setImagePath(resultSet.getString(resultSet.getColumnIndex(FingerprintSequenceTable.COLUMN_FINGERPRINT_IMAGE_PATH)));
        // Only the exact string "T" becomes true; "F", "t" or any other text becomes false.
        // Because equals is called on the column value, the column must not be NULL.
        fingerprintSequence.setMergedInSync(resultSet.getString(resultSet.getColumnIndex(FingerprintSequenceTable.COLUMN_FINGERPRINT_MERGED_IN_SYNC)).equals("T") ? true : false);
        return fingerprintSequence;
    }

    @Override
    protected String getTableName() {
        return FingerprintSequenceTable.TABLE_NAME;
    }

    @Override
    protected ContentValues fillADBObject(FingerprintSequence object) {
        ContentValues values = new ContentValues();
        // _ID is not included, so inserts get a fresh row id and updates leave the existing one
        // unchanged.
        values.put(FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID, object.getSequenceId());
        values.put(FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID, object.getOwnerId());
        values.put(FingerprintSequenceTable.COLUMN_FINGERPRINT_HEX_ID, object.getHexId());
        values.put(FingerprintSequenceTable.COLUMN_FINGERPRINT_IMAGE_PATH, object.getImagePath());
        values.put(FingerprintSequenceTable.COLUMN_FINGERPRINT_MERGED_IN_SYNC, object.isMergedInSync() ? "T" : "F");
        return values;
    }

    /**
     * An owner id of 42 becomes the argument "42". Returns the first matching object, or null when
     * the inherited query gives null or an empty list.
     */
    public FingerprintSequence getSequenceIDAssignedToTheUser(int userID){
        FingerprintSequence fingerprintSequence = null;
        String[] columns = {FingerprintSequenceTable.COLUMN_FINGERPRINT_OWNER_ID};
        String[] arguments = {userID + ""};
        List<FingerprintSequence> list = getBySelectedColumns(columns, arguments, null, null, null);
        if(list != null && !list.isEmpty()){
            fingerprintSequence = list.get(0);
        }
        return fingerprintSequence;
    }

    /**
     * Works like the owner lookup but matches on sequence_id; if several rows share it, only the
     * first one returned is used.
     */
    public FingerprintSequence getSequenceIDInformation(int sequenceID){
        FingerprintSequence fingerprintSequence = null;
        String[] columns = {FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID};
        String[] arguments = {sequenceID + ""};
        List<FingerprintSequence> list = getBySelectedColumns(columns, arguments, null, null, null);
        if(list != null && !list.isEmpty()){
            fingerprintSequence = list.get(0);
        }
        return fingerprintSequence;
    }

    /**
     * Returns the count of changed rows from SQLiteDatabase.update, not an id: 0 when no row has
     * this sequence_id, 2 when two rows share it, and -1 only if an exception was caught and
     * logged. Every matching row receives all five mapped columns from the object.
     */
    public long updateByID(FingerprintSequence object){
        long updatedID = -1;
        try {
            String whereSelection = FingerprintSequenceTable.COLUMN_FINGERPRINT_SEQUENCE_ID + "=?";
            String whereArgs[] = new String[]{object.getSequenceId() + ""};
            database = dbHelper.getWritableDatabase();
            ContentValues values = fillADBObject(object);
            updatedID = database.update(getTableName(), values, whereSelection, whereArgs);
        }catch (Exception e){
            Log.e(TAG, "", e);
        }
        return updatedID;
    }
}
