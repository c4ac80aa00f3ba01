/*
 * Maps synchronize_process rows to SynchronizeProcess objects and back for the generic PriletoDAO
 * base, which receives the table name, projection, cursor mapper and ContentValues builder from
 * the overrides here. The helper, database handle, log tag and closeTheResultSet used below are
 * inherited from that base. Two further operations work on the table directly:
 * getLastSynchronizeProcess reads the row with the highest _id through the contract's raw query,
 * and updateLastDateInSynchronizeProcess rewrites the date of one row chosen by _id. getInstance
 * creates a single instance on first use and returns it afterwards.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import prileto.com.mobilecitations.bean.SynchronizeProcess;

/**
 * DAO for the synchronize_process table.
 */
public class SynchronizeProcessDAO extends PriletoDAO<SynchronizeProcess> {


    /**
     * Lazily set by getInstance; it keeps the context from the first call.
     */
    private static SynchronizeProcessDAO DAO;
    /**
     * Lists the six columns, _ID included, so rows read through this projection carry everything
     * getTableObjectFromAResultSet looks up by name.
     */
    private final String[] projection =
            {SynchronizeProcessContract.SynchronizeProcessTable._ID, SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_BUSINESS_ID,
                    SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_STORE_ID, SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_USER_ID,
                    SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_DEVICE_SERIAL, SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE,
            };


    /**
     * Protected constructor.
     */
    protected SynchronizeProcessDAO(Context context) {
        super(context);
    }

    /**
     * Static method used to get the DAO instance
     *
     * @param context
     * @return
     */
    public static SynchronizeProcessDAO getInstance(Context context) {
        // The constructor is protected, so code in the package or a subclass can still create
        // further instances outside this method.
        if (DAO == null) {
            DAO = new SynchronizeProcessDAO(context);
        }
        return DAO;
    }


    /**
     * Retorna la projection para realizar operaciones sobre la base de datos.
     *
     * @return
     */
    @Override
    protected String[] getProjection() {
        return this.projection;
    }

    /**
     * Retorna el nombre de la table de la tabla asociada
     *
     * @return
     */
    @Override
    protected String getTableName() {
        return SynchronizeProcessContract.SynchronizeProcessTable.TABLE_NAME;
    }

    /**
     * Retorna un object E a partir de un cursor
     *
     * @param resultSet
     * @return
     */
    @Override
    protected SynchronizeProcess getTableObjectFromAResultSet(Cursor resultSet) {

        // Reads the cursor's current row, so the caller must have positioned it, and every column
        // is found by name.
        SynchronizeProcess synchronizeProcess = new SynchronizeProcess();

        synchronizeProcess.setId(resultSet.getInt(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable._ID)));
        synchronizeProcess.setBusinessId(resultSet.getInt(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_BUSINESS_ID)));
        synchronizeProcess.setStoreId(resultSet.getInt(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_STORE_ID)));
        synchronizeProcess.setUserId(resultSet.getInt(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_USER_ID)));
        synchronizeProcess.setDeviceSerial(resultSet.getString(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_DEVICE_SERIAL)));
        synchronizeProcess.setLastSynchronizeDate(resultSet.getString(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE)));

        return synchronizeProcess;

    }


    /**
     * Retorna el contenedor con los valores para asociar el objeto con un query
     *
     * @param synchronizeProcess
     * @return
     */
    @Override
    protected ContentValues fillADBObject(SynchronizeProcess synchronizeProcess) {

        ContentValues values = new ContentValues();

        // _ID is left out, so an insert made from these values lets SQLite assign the key, and an
        // update made from them does not change it.
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_BUSINESS_ID, synchronizeProcess.getBusinessId());
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_STORE_ID, synchronizeProcess.getStoreId());
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_USER_ID, synchronizeProcess.getUserId());
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_DEVICE_SERIAL, synchronizeProcess.getDeviceSerial());
        // The date is stored as text exactly as the bean holds it; no parsing or formatting
        // happens here.
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE, synchronizeProcess.getLastSynchronizeDate());

        return values;
    }


    /**
     * Returns the most recent synchronize process, or null if there is none.
     *
     * @return
     */
    public SynchronizeProcess getLastSynchronizeProcess() {
        SynchronizeProcess synchronizeProcess = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            // SELECT * returns all six columns, so the name lookups below find each of them.
            resultSet = database.rawQuery(SynchronizeProcessContract.SQL_GET_LAST_SYNCHRONIZE_DATE, null);
            // moveToFirst is false on an empty table, leaving the result null.
            if (resultSet != null && resultSet.moveToFirst()) {
                synchronizeProcess = new SynchronizeProcess();
                // Uses the same column mapping as getTableObjectFromAResultSet.
                synchronizeProcess.setId(resultSet.getInt(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable._ID)));
                synchronizeProcess.setBusinessId(resultSet.getInt(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_BUSINESS_ID)));
                synchronizeProcess.setStoreId(resultSet.getInt(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_STORE_ID)));
                synchronizeProcess.setUserId(resultSet.getInt(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_USER_ID)));
                synchronizeProcess.setDeviceSerial(resultSet.getString(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_SYNCHRONIZE_DEVICE_SERIAL)));
                synchronizeProcess.setLastSynchronizeDate(resultSet.getString(resultSet.getColumnIndex(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE)));
            }
        } catch (Exception excp) {
            Log.e(TAG, "Synchronize process no found", excp);
        } finally {
            // The inherited helper closes the cursor on every path, including after an exception.
            this.closeTheResultSet(resultSet);
        }
        return synchronizeProcess;
    }

    /**
     * Update the last date in the synchronize process
     *
     * @param synchronizeProssesId
     * @param lastDateSync
     */
    public void updateLastDateInSynchronizeProcess(int synchronizeProssesId, String lastDateSync) {
        // There is no try block here, unlike the read above, so a failure to open or update the
        // database reaches the caller.
        database = dbHelper.getWritableDatabase();

        // New value for one column
        String table = SynchronizeProcessContract.SynchronizeProcessTable.TABLE_NAME;
        ContentValues values = new ContentValues();
        values.put(SynchronizeProcessContract.SynchronizeProcessTable.COLUMN_LAST_SYNCHRONIZE_DATE, lastDateSync);
        String whereClause = SynchronizeProcessContract.SynchronizeProcessTable._ID + "=?";
        // For id 4 this binds {"4"}; if no row has that _id, zero rows change, no error is raised,
        // and the count returned by update is discarded.
        String[] whereArgs = {"" + synchronizeProssesId};

        database.update(table,
                values,
                whereClause,
                whereArgs);

    }
}
