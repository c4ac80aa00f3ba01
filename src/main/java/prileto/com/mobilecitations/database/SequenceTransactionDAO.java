/*
 * Keeps this device's running citation sequence and turns it into citation numbers. The sequence
 * lives as one row in sequence_transaction_info: registerASequenceNumber reads the current value,
 * clears the table and inserts the value plus one. When that table is empty, the current value is
 * the sequence_number text of the device info, parsed as an integer. getCitationNumberPlusSeq only
 * previews the next number; a number is consumed once registerASequenceNumber runs. One shared
 * instance comes from getInstance.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import prileto.com.mobilecitations.bean.DevicePrimaryInfo;
import prileto.com.mobilecitations.bean.SequenceTransaction;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class SequenceTransactionDAO {
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Once set, later getInstance calls return this instance and ignore the Context they pass.
     */
    private static SequenceTransactionDAO sequenceTransactionDAO;
    private static Context mContext;
    private MobilCitationDBHelper dbHelper;
    private SQLiteDatabase database;
    private DeviceInfoDAO deviceInfoDAO;

    private ContentValues insertValues;

    private SequenceTransactionDAO(Context context) {
        mContext = context;
        dbHelper = new MobilCitationDBHelper(context);
        deviceInfoDAO = DeviceInfoDAO.getInstance(mContext);
    }

    public static SequenceTransactionDAO getInstance(Context context) {
        if (sequenceTransactionDAO == null) {
            sequenceTransactionDAO = new SequenceTransactionDAO(context);
        }
        return sequenceTransactionDAO;
    }

    public void deleteAllSequenceTransactionTable() {
        database = dbHelper.getWritableDatabase();
        database.delete(SequenceTransactionContract.SequenceTransactionInfo.TABLE_NAME, null, null);
    }

    /**
     * setTransactionSuccessful marks the insert for commit, and endTransaction in the finally
     * block then commits it. If an exception skips that mark, ending the transaction rolls the
     * insert back and false is returned.
     */
    public Boolean fillSequenceTransactionTable(int sequenceNumber) {
        Boolean returnValue = false;

        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            insertValues = new ContentValues();

            insertValues.put(SequenceTransactionContract.SequenceTransactionInfo.COLUMN_NAME_SEQUENCE_NUMBER, sequenceNumber);

            database.insert(SequenceTransactionContract.SequenceTransactionInfo.TABLE_NAME, null, insertValues);
            returnValue = true;
            Log.i(TAG, "Device info data successfully stored in db");
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "Error saving the sequence info", ex);
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } finally {
            // When the catch block has already ended the transaction, this second endTransaction
            // throws; the inner catch logs that instead of letting it escape.
            try {
                database.endTransaction();
            }catch(Exception ex){
                Log.e(TAG, "Error cerrando la conexion", ex);
            }
        }

        return returnValue;
    }

    /**
     * Returns the newest row, or null both when the table is empty and when the query throws, so
     * callers cannot tell the two cases apart.
     */
    public SequenceTransaction getLastSequence() {
        SequenceTransaction sequenceTransaction = null;
        Cursor resultSet = null;

            try {
            database = dbHelper.getReadableDatabase();

            resultSet = database.rawQuery(SequenceTransactionContract.SQL_GET_LAST_SEQUENCE_TRANSACTION, null);
            if (resultSet != null && resultSet.moveToFirst()) {
                sequenceTransaction = new SequenceTransaction();
                sequenceTransaction.setSequenceId(resultSet.getInt(resultSet.getColumnIndex(SequenceTransactionContract.SequenceTransactionInfo._ID)));
                sequenceTransaction.setSequenceNumber(resultSet.getInt(resultSet.getColumnIndex(SequenceTransactionContract.SequenceTransactionInfo.COLUMN_NAME_SEQUENCE_NUMBER)));
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error retrieving sequence information from the device db", ex);
        } finally {
                if (resultSet != null && !resultSet.isClosed()) {
                    resultSet.close();
                }
        }

        return sequenceTransaction;
    }


    /**
     * Clearing the table before inserting keeps at most one row in it, so getLastSequence always
     * sees the value just written.
     */
    private Boolean registerSequence(int sequenceNumber){
        //borramos todos los registros anteriores
        sequenceTransactionDAO.deleteAllSequenceTransactionTable();


        return sequenceTransactionDAO.fillSequenceTransactionTable(sequenceNumber);
    }

    /**
     * Integer.parseInt throws NumberFormatException if the device info sequence is null or not
     * numeric. For example, an empty sequence table and device info "41" give 41.
     */
    public Integer getSequenceNumber(){
        int sequenceNumber;

        SequenceTransaction sequenceTransaction = sequenceTransactionDAO.getLastSequence();
        if(sequenceTransaction!=null){
            sequenceNumber = sequenceTransaction.getSequenceNumber();
        }else{
            //sino hay sequence, se toma de la tabla de device info
            DevicePrimaryInfo devicePrimaryInfo = deviceInfoDAO.getDeviceInfo();
            String seqNumberString = devicePrimaryInfo.getSequenceNumber();
            sequenceNumber = Integer.parseInt(seqNumberString);
        }
        return sequenceNumber;
    }

    /**
     * For example, a stored 41 leaves the table holding a single row with 42. With an empty table
     * and device info "41", the first call also stores 42, and later calls read from the table.
     */
    public void registerASequenceNumber(){
        int actualSequence = getSequenceNumber();

        registerSequence(actualSequence+1);
    }

    /**
     * Nothing is written here, so repeated calls return the same number until
     * registerASequenceNumber runs. Device 7 with sequence 41 gives "7-42", so device 7 with 142
     * ("7-142") and device 71 with 42 ("71-42") differ.
     */
    public String getCitationNumberPlusSeq(){
        int actualSequence = getSequenceNumber();

        DevicePrimaryInfo devicePrimaryInfo = deviceInfoDAO.getDeviceInfo();
        int deviceID = devicePrimaryInfo.getDeviceId();

        // This adds one only to the local copy, matching what registerASequenceNumber will store,
        // and leaves the table unchanged.
        actualSequence++;
        // The dash keeps the device id and the sequence apart, so no two devices share a number.
        String citationNumber =""+deviceID+"-"+actualSequence;

        return citationNumber;
    }

}
