/*
 * Keeps a list of store locations in the store_locations table and reads them back, taking the
 * table and column names from StoreLocationsContract. getIntance hands out a single lazily created
 * instance that owns one helper; each method opens a handle from it and stores that handle in the
 * shared database field. fillStoreLocationsTable swaps the entire table for a new list in one
 * transaction, while getAllStoreLocations and getStoreLocationById share one projection and one
 * row mapper. Adding a column therefore means changing the contract, the insert, the projection
 * and the mapper together. Both reads log failures and return null instead of throwing.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.bean.StoreLocations;
import prileto.com.mobilecitations.database.StoreLocationsContract.MobileCitationsStoreLocations;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Class used to manage the crud operations to the store_locations table related with
 * the table Store
 *
 *
 */
public class StoreLocationsDAO {

    /**
     * Built once from the first context passed to getIntance; all reads and writes use it.
     */
    private MobilCitationDBHelper dbHelper;
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Reassigned with a new ContentValues for every inserted row, so values from one location
     * never leak into the next.
     */
    private ContentValues insertValues;
    private static StoreLocationsDAO storeLocationsDAO;
    /**
     * Holds the handle opened by the most recent call; this class never closes it.
     */
    private SQLiteDatabase database;

    /**
     * Private constructor.
     */
    private StoreLocationsDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
    }

    /**
     * Static method used to get the StoreLocationsDAO instance because avoid to
     * instantiate this class from somewhere else
     *
     * @param context
     * @return
     */
    public static StoreLocationsDAO getIntance(Context context) {
        // Lazily created; later calls return the same instance and ignore their context.
        if (storeLocationsDAO == null) {
            storeLocationsDAO = new StoreLocationsDAO(context);
        }
        return storeLocationsDAO;
    }

    /**
     * Deletes all records from the store_locations table.
     */
    public void deleteAllValuesFromMobileCitationStoreLocationsTable() {
        // Runs outside any transaction; the null where clause removes every row.
        database = dbHelper.getWritableDatabase();
        database.delete(MobileCitationsStoreLocations.TABLE_NAME, null, null);
    }

    /**
     * Replaces the table contents with the given store locations.
     *
     * @param storeLocationsList
     */
    public Boolean fillStoreLocationsTable(List<StoreLocations> storeLocationsList) {
        Boolean storeLocationsAdded = Boolean.FALSE;
        try {
            database = dbHelper.getWritableDatabase();
            // The delete and all inserts commit as one unit; if anything throws before
            // setTransactionSuccessful, endTransaction rolls back and the old rows are kept.
            database.beginTransaction();
            // Delete all records from the table
            database.delete(MobileCitationsStoreLocations.TABLE_NAME, null, null);
            // An empty list skips the loop, leaves the table empty and still returns TRUE; a null
            // list throws here, the transaction rolls back and FALSE is returned.
            for (StoreLocations storeLocations : storeLocationsList) {

                insertValues = new ContentValues();
                insertValues.put(MobileCitationsStoreLocations.COLUMN_NAME_STORE_LOCATIONS_ID, storeLocations.getStoreLocationsId());
                insertValues.put(MobileCitationsStoreLocations.COLUMN_NAME_STORE_ID, storeLocations.getStoreId());
                insertValues.put(MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_NAME, storeLocations.getName());
                insertValues.put(MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_ADDRESS, storeLocations.getAddress());
                // _ID is not supplied, so SQLite assigns each row's key; store_locations_id is
                // stored as given and has no uniqueness rule in the schema, so a repeated id in
                // the list yields two rows.
                database.insert(MobileCitationsStoreLocations.TABLE_NAME, null, insertValues);
            }
            storeLocationsAdded = Boolean.TRUE;
            Log.i(TAG, "Store Location data successfully stored in db");
            database.setTransactionSuccessful();
        } catch (Exception excp) {
            Log.e(TAG, "Error saving the Store Locations", excp);
        } finally {
            try {
                // Commits or rolls back depending on whether setTransactionSuccessful ran; the
                // inner catch keeps a failure here from escaping the method.
                database.endTransaction();
            } catch (Exception excp) {
                Log.e(TAG, "Error cerrando la conexion", excp);
            }
        }
        return storeLocationsAdded;
    }

    /**
     * Returns the projeccion used for commons sentences.
     *
     * @return
     */
    public String[] getStoreLocationsProjection() {
        // Shared by both read methods; getStoreLocation finds columns by name, so order here does
        // not matter, but every column it reads must be listed.
        String[] projection = {MobileCitationsStoreLocations.COLUMN_NAME_STORE_LOCATIONS_ID, MobileCitationsStoreLocations.COLUMN_NAME_STORE_ID,
                MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_NAME,
                MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_ADDRESS};
        return projection;
    }

    /**
     * Builds a StoreLocations object from the current row of the cursor.
     *
     * @param cursor
     * @return
     */
    private StoreLocations getStoreLocation(Cursor cursor) {
        // Reads only the cursor's current row, so the caller must have moved the cursor onto a row
        // first.
        StoreLocations storeLocations = new StoreLocations();
        storeLocations.setStoreLocationsId(cursor.getInt(cursor.getColumnIndex(MobileCitationsStoreLocations.COLUMN_NAME_STORE_LOCATIONS_ID)));
        storeLocations.setStoreId(cursor.getInt(cursor.getColumnIndex(MobileCitationsStoreLocations.COLUMN_NAME_STORE_ID)));
        storeLocations.setName(cursor.getString(cursor.getColumnIndex(MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_NAME)));
        storeLocations.setAddress(cursor.getString(cursor.getColumnIndex(MobileCitationsStoreLocations.COLUMN_NAME_LOCATION_ADDRESS)));
        return storeLocations;
    }

    /**
     * Returns a list of all StoreLocations in the device db.
     *
     * @return
     */
    public List<StoreLocations> getAllStoreLocations() {
        // Null, not an empty list, is returned when the table has no rows or the query fails, so
        // callers must check for null.
        List<StoreLocations> listStoreLocations = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = this.getStoreLocationsProjection();
            resultSet = database.query(MobileCitationsStoreLocations.TABLE_NAME, projection,
                    null, null, null, null, null);
            if (resultSet.moveToFirst()) {
                listStoreLocations = new ArrayList<StoreLocations>();
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row; each pass builds a new object.
                do {
                    StoreLocations storeLocations = getStoreLocation(resultSet);
                    listStoreLocations.add(storeLocations);
                } while (resultSet.moveToNext());
            }

        } catch (Exception excp) {
            Log.e(TAG, "Error retrieving STORE LOCATIONS info from the device db", excp);
        } finally {
            // Closes the cursor on every path, including after an exception.
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }
        }
        return listStoreLocations;
    }

    /**
     * Returns a StoreLocations in the db with id location = id.
     *
     * @param id
     * @return
     */
    public StoreLocations getStoreLocationById(int id) {
        StoreLocations storeLocations = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = this.getStoreLocationsProjection();
            // Filters on the store_locations_id column, not the _id key; for id 5 this binds {"5"}
            // to the placeholder.
            String querySelect = MobileCitationsStoreLocations.COLUMN_NAME_STORE_LOCATIONS_ID + "=?";
            String[] selectFilters = {"" + id};
            resultSet = database.query(MobileCitationsStoreLocations.TABLE_NAME, projection,
                    querySelect, selectFilters, null, null, null);
            // If several rows share the id, only the first row the query returns is mapped; with
            // no ORDER BY, SQLite decides which row that is.
            if (resultSet.moveToFirst()) {
                storeLocations = this.getStoreLocation(resultSet);
            }

        } catch (Exception excp) {
            Log.e(TAG, "Error retrieving store_location information from the device db", excp);
        } finally {
            this.closeResultSet(resultSet);
        }
        return storeLocations;
    }

    /**
     * Close the result set
     *
     * @param resultSet
     */
    private void closeResultSet(Cursor resultSet) {
        // The cursor is null when the query threw before returning, and the isClosed check avoids
        // closing it twice.
        if (resultSet != null && !resultSet.isClosed()) {
            resultSet.close();
        }
    }
}
