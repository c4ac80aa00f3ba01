/*
 * Stores and reads violator records in the local SQLite table defined by ViolatorsContract,
 * through one instance shared by the whole process. Most methods fetch a handle from the helper
 * and keep it in the shared database field. The transactional helpers instead take the caller's
 * handle as a parameter, so their writes join the caller's transaction. Writes go through
 * fillViolatorsInfoTable, which replaces the table, saveViolatorInCitation, which merges into it,
 * or the single-row insert and update methods. Reads share one projection, turn rows into Violator
 * objects with getViolator, and close each cursor in a finally block.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.bean.Violator;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class ViolatorsDAO {

    /**
     * Shared by the methods and reassigned each time one of them opens a handle, so it holds
     * whichever handle was fetched most recently.
     */
    private SQLiteDatabase database;
    private MobilCitationDBHelper dbHelper;
    /**
     * Scratch values for inserts; each insert method replaces it with a fresh instance before
     * filling it, so no values carry over between rows.
     */
    private ContentValues insertValues;
    /**
     * The single shared instance, created lazily by getIntance.
     */
    private static ViolatorsDAO violatorsDAO;

    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    private ViolatorsDAO(Context context){
        dbHelper = new MobilCitationDBHelper(context);
    }

    /**
     * Creates the instance on the first call only. The Context passed then feeds the helper for
     * the life of the process, and contexts passed in later calls are not used.
     */
    public static ViolatorsDAO getIntance(Context context){
        if (violatorsDAO == null){
            violatorsDAO = new ViolatorsDAO(context);
        }
        return violatorsDAO;
    }


    public void deleteAllValuesFromMobilCitationViolatorsInfoTable(){
        database = dbHelper.getWritableDatabase();
        // Null where-arguments delete every row, and this runs outside any transaction.
        database.delete(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME,null,null);
    }

    /**
     * Lists all nine columns. getViolator looks each one up by name, so a column dropped from here
     * makes its getColumnIndex return -1.
     */
    private String[] getViolatorProjection(){
        String[] violatorQueryProjection = {
                ViolatorsContract.MobilCitationsViolatorsInfo._ID,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT,
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT
        };
        return  violatorQueryProjection;
    }

    /**
     * Reads the row the cursor currently points at, so callers must first move the cursor onto a
     * row. The _id column goes into violatorIdInDB and licence_number into documentId.
     */
    private Violator getViolator(Cursor resultSet){
        Violator violator = new Violator();
        violator.setViolatorIdInDB(resultSet.getInt(resultSet.getColumnIndex(ViolatorsContract.MobilCitationsViolatorsInfo._ID)));
        violator.setViolatorId(resultSet.getLong(resultSet.getColumnIndex(
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID)));
        violator.setDocumentId(resultSet.getString(resultSet.getColumnIndex(
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER)));
        violator.setFirstName(resultSet.getString(resultSet.getColumnIndex(
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME)));
        violator.setLastName(resultSet.getString(resultSet.getColumnIndex(
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME)));
        violator.setEmail(resultSet.getString(resultSet.getColumnIndex(
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL)));
        violator.setPhoneNumber(resultSet.getString(resultSet.getColumnIndex(
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE)));
        violator.setPenaltyCount(resultSet.getInt(resultSet.getColumnIndex(
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT)));
        violator.setWarningCount(resultSet.getInt(resultSet.getColumnIndex(
                ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT)));
        return violator;
    }


    /**
     * Replaces the whole table with the given list. The delete and all inserts share one
     * transaction. If any step throws, setTransactionSuccessful is skipped, so endTransaction
     * rolls back the delete too, keeps the old rows and returns false. An empty list leaves the
     * table empty and returns true.
     */
    public Boolean fillViolatorsInfoTable(List<Violator> violatorList) {
        Boolean isSaved = false;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            //Se eliminan todos los datos que existen actualemente en la bd
            database.delete(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, null, null);
            for (Violator violator : violatorList) {
                // Each violator becomes a new row, and _id is left for SQLite to assign.
                insertValues = new ContentValues();
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID, violator.getViolatorId());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME, violator.getFirstName());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME, violator.getLastName());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER, violator.getDocumentId());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL, violator.getEmail());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE, violator.getPhoneNumber());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT, violator.getWarningCount());
                insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT, violator.getPenaltyCount());
                database.insert(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, null, insertValues);
            }

            isSaved = true;
            Log.i(TAG, "Violators data successfully stored in db");
            // Marking success must follow the last insert; anything thrown before this point makes
            // endTransaction discard the delete and the inserts.
            database.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e(TAG, "Error saving the violators info", ex);
        } finally {
            // A failure while ending the transaction rolls the work back, so false is returned.
            try {
                database.endTransaction();
            } catch (Exception ex) {
                isSaved = false;
                Log.e(TAG, "Error cerrando la conexion", ex);
            }
        }
        return isSaved;
    }


    /**
     * Merges a list into the table. When rows already exist, a violator whose violator_id is
     * already stored gets its counts added to the stored ones, and any other violator is inserted,
     * all inside one transaction. When the table is empty, the whole list goes to
     * fillViolatorsInfoTable, whose result is returned.
     */
    public Boolean saveViolatorInCitation(List<Violator> violatorList){
        boolean saveProcessEndSuccessfully = false;
        try {
            // violatorCount returns 0 both for an empty table and on a query error, so either case
            // takes the full-fill branch.
            if(violatorCount() > 0){
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                for (Violator violatorSave : violatorList){
                    // Looks up the stored row by violator_id, not by the local _id.
                    Violator violatorAlreadyStore = getViolatorById(violatorSave.getViolatorId());
                    if (null != violatorAlreadyStore){
                        // Passes the transaction's handle so the update commits or rolls back with
                        // the rest of the loop.
                        updateWarningsAndPenaltiesOfViolator(violatorSave, violatorAlreadyStore, database);
                    }else{
                        saveAViolatorTransactional(violatorSave, database);
                    }
                }
                saveProcessEndSuccessfully = true;
                // Reached only after every violator is handled, so one failure rolls back the
                // whole batch.
                database.setTransactionSuccessful();
            }else {
                saveProcessEndSuccessfully = fillViolatorsInfoTable(violatorList);
            }
        } catch (Exception ex) {
            // Any exception leaves the result false. It also skips setTransactionSuccessful, so
            // endTransaction below rolls back every update and insert made so far.
            Log.e(TAG, "Error saving the violator info", ex);
        } finally {
            try {
                // Exceptions from ending the transaction are swallowed and do not change the
                // returned value.
                database.endTransaction();
            } catch (Exception ex) { }
        }
        return saveProcessEndSuccessfully;
    }

    /**
     * Adds the stored counts to the incoming ones and writes the sums to every row with the same
     * violator_id. For example, an incoming warning count of 1 and a stored count of 3 write 4.
     * The sums are also set on newViolatorData, so the caller's object is changed.
     */
    public void updateWarningsAndPenaltiesOfViolator(Violator newViolatorData , Violator oldViolatorData, SQLiteDatabase transactionalDataBase){
        String table =  ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME;
        ContentValues valuesForUpdating = new ContentValues();

        newViolatorData.setWarningCount(newViolatorData.getWarningCount() + oldViolatorData.getWarningCount());
        newViolatorData.setPenaltyCount(newViolatorData.getPenaltyCount() + oldViolatorData.getPenaltyCount());

        valuesForUpdating.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT, newViolatorData.getWarningCount());
        valuesForUpdating.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT, newViolatorData.getPenaltyCount());
        String whereClause = ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID + "=?";
        // The id is appended to an empty string because selection arguments are passed as strings.
        String[] whereArgs = new String[] {newViolatorData.getViolatorId()+""};
        transactionalDataBase.update(table, valuesForUpdating, whereClause, whereArgs);
    }

    /**
     * Inserts one full row through the caller's handle so the row joins the caller's transaction.
     * It returns the row id from insert, which is -1 when the insert fails.
     */
    public long saveAViolatorTransactional(Violator violator, SQLiteDatabase transactionalDataBase) {
        insertValues = new ContentValues();
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID, violator.getViolatorId());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME, violator.getFirstName());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME, violator.getLastName());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER, violator.getDocumentId());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL, violator.getEmail());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE, violator.getPhoneNumber());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT, violator.getWarningCount());
        insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT, violator.getPenaltyCount());
        return transactionalDataBase.insert(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, null, insertValues);
    }

    /**
     * Crea un violador en la base de datos del dispositivo.
     * @param violator Información del violador para ser almacenado en la base de datos.
     */
    public void createAViolator(Violator violator) {
        // Runs without a transaction and logs failures instead of rethrowing them. Unlike
        // saveAViolatorTransactional, it puts no violator_id, so that column is left null in the
        // new row.
        try {
            database = dbHelper.getWritableDatabase();
            insertValues = new ContentValues();
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME, violator.getFirstName());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME, violator.getLastName());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER, violator.getDocumentId());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL, violator.getEmail());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE, violator.getPhoneNumber());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT, violator.getWarningCount());
            insertValues.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT, violator.getPenaltyCount());
            database.insert(ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME, null, insertValues);
            Log.i(TAG, "Violator data successfully stored in db");
        } catch (Exception ex) {
            Log.e(TAG, "Error saving the violators info", ex);
        }
    }

    /**
     * Método para contar los violadores almacenados en la base de datos del dispositivo.
     * @return cantidad de violadores en la tabla, 0 si ocurre un error.
     */
    public Long violatorCount(){
        Cursor resultSet = null;
        Long violatorCount = 0L;
        try {
            database = dbHelper.getReadableDatabase();
            String[] violatorQueryProjection = getViolatorProjection();

            resultSet = database.query(
                    ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME,      // The table to query
                    violatorQueryProjection,                                        // The columns to return
                    null,                                                           // The columns for the WHERE clause
                    null,                                                           // The values for the WHERE clause
                    null,                                                           // don't group the rows
                    null,                                                           // don't filter by row groups
                    null                                                            // The sort order
            );
            // Counts rows by loading every row into the cursor and reading getCount. An exception
            // before this line leaves the count at 0.
            violatorCount = (long) resultSet.getCount();
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving violator information from the device db", e);
        } finally {
            closeResultSet(resultSet);
        }
        return violatorCount;
    }



    /**
     * Adds one to the warning or the penalty count, depending on severityTypeId, and matches the
     * row by its local _id rather than violator_id. The new value comes from the passed violator,
     * not from the stored row: an object holding a warning count of 2 writes 3 whatever the table
     * holds. Exceptions are not caught here.
     */
    public void updateViolatorCitationStatus( int severityTypeId, Violator violator ){
        database = dbHelper.getWritableDatabase();
        String table =  ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME;
        ContentValues valuesForUpdating = new ContentValues();
        switch (severityTypeId){
            case T4SSGlobalValues.SEVERITY_WARNING:
                valuesForUpdating.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT, violator.getWarningCount() + 1);
                break;
            case T4SSGlobalValues.SEVERITY_PENALTY:
                valuesForUpdating.put(ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT, violator.getPenaltyCount() + 1);
                break;
        }
        String whereClause =  ViolatorsContract.MobilCitationsViolatorsInfo._ID + "=?";
        // violatorIdInDB is filled from _id by getViolator, so the violator passed in should come
        // from one of this class's reads.
        String[] whereArgs = new String[] {violator.getViolatorIdInDB()+""};
        database.update(table, valuesForUpdating, whereClause, whereArgs);
    }


    public List<Violator> getViolators(){
        // Stays null when the table has no rows or the query fails, so callers get null rather
        // than an empty list.
        List<Violator> response = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] violatorQueryProjection = getViolatorProjection();
            resultSet = database.query(
                    ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME,       // The table to query
                    violatorQueryProjection,                                        // The columns to return
                    null,                                                           // The columns for the WHERE clause
                    null,                                                           // The values for the WHERE clause
                    null,                                                           // don't group the rows
                    null,                                                           // don't filter by row groups
                    null                                                            // The sort order
            );

            // moveToFirst returns false on an empty cursor, which skips creating the list. The
            // do-while then reads the first row before advancing.
            if (resultSet.moveToFirst()) {
                response = new ArrayList<>();
                do {
                    response.add(getViolator(resultSet));
                } while (resultSet.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving violators information from the device db", e);
        } finally {
            closeResultSet(resultSet);
        }
        return response;
    }

    /**
     * Método para extraer la información del violador de la base de datos del dispositivo mediante su número de licencia.
     * @param licenceNumber Número de licencia del violador que se quiere buscar.
     * @return Información del violador que tiene el número de licencia pasado por parámetro.
     */
    public Violator getViolatorByLicenceNumber(String licenceNumber) {
        Violator response = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] columnsToReturn = getViolatorProjection();
            String selectionColumn = ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER + "=?";
            // The licence number is bound as a selection argument instead of being concatenated
            // into the SQL.
            String[] selectionArgs = { licenceNumber };
            resultSet = database.query(
                    ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME,
                    columnsToReturn,
                    selectionColumn,
                    selectionArgs,
                    null,
                    null,
                    null
            );
            // If several rows share the licence number, only the first one is returned.
            if (resultSet.moveToFirst())
                response = getViolator(resultSet);
            else
                Log.d(TAG, "There is no violator for the licence number: " + licenceNumber);

        } catch (Exception e) {
            Log.e(TAG, "Looking for a violator by his licence number", e);
        } finally {
            closeResultSet(resultSet);
        }
        return response;
    }

    /**
     * Método para extraer la información del violador de la base de datos del dispositivo mediante su id.
     * @param violatorId Id del violador que se quiere buscar.
     * @return Información del violador que tiene el id pasado por parámetro.
     */
    public Violator getViolatorById(Long violatorId) {
        Violator response = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] columnsToReturn = getViolatorProjection();
            String selectionColumn = ViolatorsContract.MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID + "=?";
            // Calling longValue() on a null violatorId throws, and the catch below turns that into
            // a null result.
            String[] selectionArgs = { violatorId.longValue()+"" };
            resultSet = database.query(
                    ViolatorsContract.MobilCitationsViolatorsInfo.TABLE_NAME,
                    columnsToReturn,
                    selectionColumn,
                    selectionArgs,
                    null,
                    null,
                    null
            );
            // Only the first match is used when several rows share a violator_id.
            if (resultSet.moveToFirst())
                response = getViolator(resultSet);
            else
                Log.d(TAG, "There is no violator for the violator id: " + violatorId);

        } catch (Exception e) {
            Log.e(TAG, "Looking for a violator by his id number", e);
        } finally {
            closeResultSet(resultSet);
        }
        return response;
    }

    /**
     * Accepts null so the finally blocks can call it even when the query threw before any cursor
     * existed.
     */
    private void closeResultSet(Cursor resultSet){
        if (resultSet != null && !resultSet.isClosed()){
            resultSet.close();
        }
    }
}
