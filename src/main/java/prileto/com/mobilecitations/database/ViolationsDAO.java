/*
 * Stores and reads the violation catalogue in the violations_info table through one shared
 * MobilCitationDBHelper. fillViolationsInfoTable replaces the whole table in one transaction and
 * writes the name columns in the language chosen by App.LANGUAGE. The two getters rebuild
 * Violation objects from those flattened rows, each with a nested ViolationType and
 * ViolationDataType. Because the getters read the localized names back through the plain setters,
 * callers see the stored language through getName and similar getters. Every method reassigns the
 * shared database field before using it.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.App;
import prileto.com.mobilecitations.bean.Violation;
import prileto.com.mobilecitations.bean.ViolationDataType;
import prileto.com.mobilecitations.bean.ViolationType;
import prileto.com.mobilecitations.database.ViolationsContract.MobilCitationsViolationsInfo;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Violation data access object
 */
public class ViolationsDAO {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Each method reassigns this from the helper, and no method relies on the value left by an
     * earlier call.
     */
    private SQLiteDatabase database;
    /**
     * Holds the single instance created by getIntance.
     */
    private static ViolationsDAO violationsDAO;
    private MobilCitationDBHelper dbHelper;
    private ContentValues insertValues;

    /**
     * Private, so instances are obtained only through getIntance.
     */
    private ViolationsDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
    }

    /**
     * Creates the instance on the first call only. Later calls return that instance, whose helper
     * was built from the first context, and ignore the context they pass.
     */
    public static ViolationsDAO getIntance(Context context) {
        if (violationsDAO == null) {
            violationsDAO = new ViolationsDAO(context);
        }
        return violationsDAO;
    }

    /**
     * Deletes all the values stored in the violations_info table
     */
    public void deleteAllValuesFromMobilCitationViolationInfoTable() {
        // Passing null as the where clause and arguments deletes every row, and this runs outside
        // any transaction.
        database = dbHelper.getWritableDatabase();
        database.delete(MobilCitationsViolationsInfo.TABLE_NAME, null, null);
    }

    /**
     * Replaces the whole table with the given list and returns true only when every insert call
     * ran without throwing. An exception from any row is logged and the result stays false.
     */
    public Boolean fillViolationsInfoTable(List<Violation> violationsList) {
        Boolean successfulStored = false;
        try {
            database = dbHelper.getWritableDatabase();
            // The delete and the inserts run in one transaction, so the old rows are kept unless
            // the loop reaches setTransactionSuccessful.
            database.beginTransaction();
            database.delete(MobilCitationsViolationsInfo.TABLE_NAME, null, null);
            for (Violation violation : violationsList) {
                // A fresh ContentValues for each violation stops values from the previous row from
                // carrying over into this insert.
                insertValues = new ContentValues();
                insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_ID, violation.getViolationId());
                insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_AMOUNT, violation.getAmount());
                insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_CODE, violation.getCode());

                // getViolationType() and getViolationDataType() are dereferenced directly, so a
                // violation without them throws. Control then goes to the catch block and the
                // transaction is not committed.
                insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_ID, violation.getViolationType().getViolationTypeId());

                insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_ID, violation.getViolationDataType().getViolationDataTypeId());
                insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_TYPE, violation.getViolationDataType().getInputType());
                insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_VALUE, violation.getViolationDataType().getValues());

                // Only the three name columns depend on the language: "ES" uses the _es getters
                // and "EN" uses the plain ones.
                switch (App.LANGUAGE) {
                    case "ES":
                        insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_NAME, violation.getName_es());
                        insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_NAME, violation.getViolationType().getViolationTypeName_es());
                        insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME, violation.getViolationDataType().getInputName_es());
                        break;
                    case "EN":
                        insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_NAME, violation.getName());
                        insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_NAME, violation.getViolationType().getViolationTypeName());
                        insertValues.put(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME, violation.getViolationDataType().getInputName());
                        break;
                    // For any other language value none of the name columns is put, so those rows
                    // are inserted with NULL names.
                    default:
                }
                // The row id or -1 returned by insert is not checked, so a row that fails to
                // insert does not change the returned result.
                database.insert(MobilCitationsViolationsInfo.TABLE_NAME, null, insertValues);
            }
            successfulStored = true;
            Log.i(TAG, "Violations data successfully stored in db");
            // Marks the transaction for commit; the rows are only written when endTransaction runs
            // afterwards in the finally block.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error saving the violations info", e);
            database.endTransaction();
        } finally {
            try {
                // Any exception thrown here is logged and not rethrown, so the method still
                // returns its result.
                database.endTransaction();
            } catch (Exception e) {
                Log.e(TAG, "Error cerrando la conexion", e);
            }
        }
        return successfulStored;

    }

    /**
     * Retrieves all the violations from the systems
     *
     * @return List<Violation>, Violation list {@link Violation}
     */
    public List<Violation> getAllViolationsInSystem() {

        // Stays null, not an empty list, when the table has no rows or the query fails, so callers
        // must check for null.
        List<Violation> violationList = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            // The projection omits _ID, so the database row id never reaches the Violation
            // objects.
            final String[] projection = {
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_ID,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_NAME,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_AMOUNT,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_CODE,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_ID,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_NAME,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_ID,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_TYPE,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_VALUE
            };
            resultSet = database.query(MobilCitationsViolationsInfo.TABLE_NAME, projection, null, null, null, null, null);
            // moveToFirst returns false on an empty cursor, which skips the loop and leaves the
            // list null.
            if (resultSet.moveToFirst()) {
                violationList = new ArrayList<>();
                // The do-while reads the row already selected by moveToFirst before advancing, so
                // the first row is not skipped.
                do {
                    Violation violation = new Violation();
                    // New ViolationType and ViolationDataType objects are made for each row, so
                    // violations never share nested objects.
                    ViolationType violationType = new ViolationType();
                    violation.setViolationId(resultSet.getInt(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_ID)));
                    // The name column already holds the language chosen when the table was filled,
                    // and it goes into setName whatever that language was. For example, if
                    // App.LANGUAGE was "ES" at fill time, getName returns the value that came from
                    // getName_es.
                    violation.setName(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_NAME)));
                    violation.setCode(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_CODE)));
                    violation.setAmount(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_AMOUNT)));

                    violationType.setViolationTypeId(resultSet.getInt(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_ID)));
                    violationType.setViolationTypeName(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_NAME)));

                    ViolationDataType violationDataType = new ViolationDataType();
                    violationDataType.setViolationDataTypeId(resultSet.getInt(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_ID)));
                    // The input name follows the same rule: it is stored localized and read back
                    // through setInputName.
                    violationDataType.setInputName(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME)));
                    violationDataType.setInputType(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_TYPE)));
                    violationDataType.setValues(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_VALUE)));

                    violation.setViolationDataType(violationDataType);
                    violation.setViolationType(violationType);

                    violationList.add(violation);
                }
                while (resultSet.moveToNext());
            }

        } catch (Exception e) {
            Log.e(TAG, "Error retrieving violations information from the device db", e);
        } finally {
            // Closing the cursor in finally releases it on success, on an empty result and after
            // an exception.
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }
        }
        return violationList;
    }

    /**
     * Retrieves a violation by its id
     *
     * @param violation_id, id of the giving violation
     * @return Violation violation {@link Violation}
     */
    public Violation getViolationsById(int violation_id) {
        // Returns null when no row has this violation_id or when the query fails.
        Violation violation = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            final String[] projection = {
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_ID,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_NAME,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_AMOUNT,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_CODE,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_ID,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_NAME,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_ID,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_TYPE,
                    MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_VALUE
            };
            // The id is bound as a ? argument and converted to the String the selection API takes,
            // e.g. 7 becomes "7".
            String whereClause = MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_ID + "=?";
            String[] arguments = {violation_id + ""};
            resultSet = database.query(MobilCitationsViolationsInfo.TABLE_NAME, projection, whereClause, arguments, null, null, null);
            // The Violation is created only when at least one row matches; otherwise it stays
            // null.
            if (resultSet.moveToFirst()) {
                violation = new Violation();
                do {
                    ViolationType violationType = new ViolationType();
                    // Fields are read the same way as in getAllViolationsInSystem, so the name
                    // columns come back in the language stored at fill time.
                    violation.setViolationId(resultSet.getInt(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_ID)));
                    violation.setName(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_NAME)));
                    violation.setCode(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_CODE)));
                    violation.setAmount(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_AMOUNT)));

                    violationType.setViolationTypeId(resultSet.getInt(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_ID)));
                    violationType.setViolationTypeName(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_NAME)));

                    ViolationDataType violationDataType = new ViolationDataType();
                    violationDataType.setViolationDataTypeId(resultSet.getInt(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_ID)));
                    violationDataType.setInputName(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME)));
                    violationDataType.setInputType(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_TYPE)));
                    violationDataType.setValues(resultSet.getString(resultSet.getColumnIndex(MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_VALUE)));

                    violation.setViolationDataType(violationDataType);
                    violation.setViolationType(violationType);
                }
                while (resultSet.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving violations information from the device db", e);
        } finally {
            // Closing here releases the cursor on every exit path.
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }
        }
        return violation;
    }
}
