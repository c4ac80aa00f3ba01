/*
 * Keeps one store record in the store_info table and reads it back as a StorePrimaryInfo.
 * getIntance hands out a single lazily created instance, and every method opens a database through
 * the shared helper and stores that handle in the database field, replacing whatever the previous
 * call left there. fillStoreInfoTable replaces the whole table inside a transaction,
 * updateStoreLogo rewrites only the logo column of the row with a given store_id, and getStoreInfo
 * maps the stored row back. No call order is required, but getStoreInfo returns null while the
 * table is empty.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import prileto.com.mobilecitations.bean.StorePrimaryInfo;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Class used to manage the crud operations to the store_info table related with
 * the table Store
 *
 *
 */
public class StoreInfoDAO {

    /**
     * Built once from the context of the first getIntance call; every read and write in this class
     * goes through it.
     */
    private MobilCitationDBHelper dbHelper;
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Shared by both write methods, each of which creates a fresh ContentValues before filling it,
     * so no column carries over from an earlier call.
     */
    private ContentValues insertValues;
    private static StoreInfoDAO storeInfoDAO;
    /**
     * Holds the handle opened by the most recent method call; nothing in this class closes it.
     */
    private SQLiteDatabase database;

    /**
     * Private constructor.
     */
    private StoreInfoDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
    }

    /**
     * Static method used to get the StoreInfoDAO instance because avoid to
     * instantiate this class from somewhere else
     *
     * @param context
     * @return
     */
    public static StoreInfoDAO getIntance(Context context) {
        // Lazily created on first use; the context passed in later calls is ignored because the
        // instance already exists.
        if (storeInfoDAO == null) {
            storeInfoDAO = new StoreInfoDAO(context);
        }
        return storeInfoDAO;
    }

    /**
     * Deletes all records from the store_info table.
     */
    public void deleteAllValuesFromMobilCitationStoreInfoTable() {
        // Runs outside a transaction; a null where clause removes every row.
        database = dbHelper.getWritableDatabase();
        database.delete("store_info", null, null);
    }

    /**
     * Insert one store infoobject to the table .
     *
     * @param storePrimaryInfo
     */
    public Boolean fillStoreInfoTable(StorePrimaryInfo storePrimaryInfo) {
        Boolean storeInfoAdded = Boolean.FALSE;
        try {
            database = dbHelper.getWritableDatabase();
            // The delete and the insert commit together: if an exception occurs before
            // setTransactionSuccessful, for example a null storePrimaryInfo, endTransaction rolls
            // back the delete and the previous store row survives.
            database.beginTransaction();
            // Delete all records from the table
            database.delete("store_info", null, null);
            insertValues = new ContentValues();
            insertValues.put("store_id", storePrimaryInfo.getStoreId());
            insertValues.put("code", storePrimaryInfo.getCode());
            insertValues.put("logo", storePrimaryInfo.getLogo());
            insertValues.put("store_type_id", storePrimaryInfo.getStoreTypeId());
            insertValues.put("status_id", storePrimaryInfo.getStatusId());
            insertValues.put("name", storePrimaryInfo.getName());
            insertValues.put("address", storePrimaryInfo.getAddress());
            insertValues.put("phone1", storePrimaryInfo.getPhone1());
            database.insert("store_info", null, insertValues);
            // Set only after insert returns, so an exception in any earlier step leaves the result
            // FALSE.
            storeInfoAdded = Boolean.TRUE;
            Log.i(TAG, "Store info data successfully stored in db");
            database.setTransactionSuccessful();
        } catch (Exception excp) {
            Log.e(TAG, "Error saving the device info", excp);
        } finally {
            try {
                // Commits when setTransactionSuccessful was reached and rolls back otherwise; the
                // inner catch keeps a failure here from escaping and changing the returned value.
                database.endTransaction();
            } catch (Exception excp) {
                Log.e(TAG, "Error cerrando la conexion", excp);
            }
        }
        return storeInfoAdded;
    }

    /**
     * Updates the logo of the given store.
     *
     * @param fileName
     * @param storeId
     */
    public Boolean updateStoreLogo(String fileName, int storeId) {
        Boolean result = Boolean.FALSE;
        try {
            database = dbHelper.getWritableDatabase();
            String whereClause = "store_id" + "=?";
            // The id is bound to the placeholder as text, e.g. storeId 12 becomes {"12"}, rather
            // than concatenated into the clause.
            String[] whereArguments = {"" + storeId};

            // New value for one column
            insertValues = new ContentValues();
            insertValues.put("logo", fileName);
            database.update("store_info", insertValues, whereClause, whereArguments);
            // TRUE only means no exception was thrown; it is also returned when no row had the
            // given store_id and nothing changed.
            result = Boolean.TRUE;
            Log.i(TAG, "Store info data successfully stored in db");
        } catch (Exception excp) {
            Log.e(TAG, "Error saving the device info", excp);
        }
        return result;
    }

    /**
     * Returns the current Store information from the db.
     *
     * @return
     */
    public StorePrimaryInfo getStoreInfo() {
        // Stays null when the table has no rows or the query throws.
        StorePrimaryInfo storePrimaryInfo = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = {"store_id", "status_id",
                    "store_type_id",
                    "logo",
                    "code",
                    "name",
                    "address",
                    "phone1"

            };
            resultSet = database.query("store_info", projection,
                    null, null, null, null, null);
            // moveToFirst returns false on an empty cursor, so no object is created and null is
            // returned.
            if (resultSet.moveToFirst()) {
                storePrimaryInfo = new StorePrimaryInfo();
                // fillStoreInfoTable leaves a single row, so this loop normally makes one pass;
                // with more rows each pass overwrites the same object and the last row's values
                // remain.
                do {
                    storePrimaryInfo.setStoreId(resultSet.getInt(resultSet.getColumnIndex("store_id")));
                    storePrimaryInfo.setName(resultSet.getString(resultSet.getColumnIndex("name")));
                    storePrimaryInfo.setCode(resultSet.getString(resultSet.getColumnIndex("code")));
                    storePrimaryInfo.setLogo(resultSet.getString(resultSet.getColumnIndex("logo")));
                    storePrimaryInfo.setStatusId(resultSet.getInt(resultSet.getColumnIndex("status_id")));
                    storePrimaryInfo.setStoreTypeId(resultSet.getInt(resultSet.getColumnIndex("store_type_id")));
                    storePrimaryInfo.setAddress(resultSet.getString(resultSet.getColumnIndex("address")));
                    storePrimaryInfo.setPhone1(resultSet.getString(resultSet.getColumnIndex("phone1")));
                } while (resultSet.moveToNext());
            }
        } catch (Exception excp) {
            Log.e(TAG, "Error retrieving store information from the device db", excp);
        } finally {
            // Runs on every path, including after an exception, so the cursor is not left open.
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }
        }
        return storePrimaryInfo;
    }
}
