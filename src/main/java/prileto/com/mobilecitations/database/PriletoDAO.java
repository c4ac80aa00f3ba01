package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Base for the per-table DAOs. Subclasses supply the table name, the projection and the mapping
 * between BEAN and rows. The database field is reassigned on every call, so it only refers to the
 * last one opened.
 */
public abstract class PriletoDAO<BEAN> {
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    protected MobilCitationDBHelper dbHelper;
    protected SQLiteDatabase database;
    protected Context context;

    protected PriletoDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
        this.context = context;
    }


    /**
     * Checks for null and for an already closed cursor, so it can run in finally even when the
     * query threw before a cursor was assigned.
     */
    protected void closeTheResultSet(Cursor resultSet) {
        if ((resultSet != null) && (!resultSet.isClosed())) {
            resultSet.close();
        }
    }

    /**
     * Removes every row but keeps the table. Exceptions are not caught here.
     */
    public void deleteAllValues() {
        database = dbHelper.getWritableDatabase();
        database.delete(getTableName(), null, null);
    }

    /**
     * Deletes the rows holding the same values as the given objects (a null value matches a null
     * one), so rows stored after the objects were read stay.
     */
    public void deleteMany(List<BEAN> listOfObjects) {
        database = dbHelper.getWritableDatabase();
        for (BEAN object : listOfObjects) {
            ContentValues values = fillADBObject(object);
            String[] columns = values.keySet().toArray(new String[0]);
            String[] args = new String[columns.length];
            for (int counter = 0; counter < columns.length; counter++) {
                args[counter] = values.getAsString(columns[counter]);
            }
            database.delete(getTableName(), loadQuerySelection(columns), args);
        }
    }

    /**
     * orderByClause is used as raw ORDER BY text, and null leaves SQLite's order. Any error is
     * logged and returns the rows read so far, which may be an empty list but is never null.
     */
    public List<BEAN> getAll(String orderByClause) {
        List<BEAN> listOfObjects = new ArrayList<BEAN>();
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            resultSet = database.query(getTableName(),    // The table to query
                    getProjection(),                        // The columns to return
                    null,                                   // The columns for the WHERE clause
                    null,                                   // The values for the WHERE clause
                    null,                                   // don't group the rows
                    null,                                   // don't filter by row groups
                    orderByClause                           // The sort order
            );


            // moveToFirst returns false on an empty result, so the do/while body runs only when at
            // least one row exists.
            BEAN object;
            if (resultSet.moveToFirst()) {
                do {
                    object = getTableObjectFromAResultSet(resultSet);
                    listOfObjects.add(object);
                } while (resultSet.moveToNext());
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            closeTheResultSet(resultSet);
        }
        return listOfObjects;
    }

    protected abstract String getTableName();

    protected abstract BEAN getTableObjectFromAResultSet(Cursor resultSet);

    protected abstract ContentValues fillADBObject(BEAN object);

    protected abstract String[] getProjection();

    /**
     * All rows go in one transaction and are committed together. The returned count is the number
     * of insert calls made; insert reports a rejected row as -1 rather than throwing, and that
     * value is not checked.
     */
    public int insertMany(List<BEAN> listOfObjects) {
        int records = 0;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();

            ContentValues insertValues;
            for (BEAN object : listOfObjects) {
                insertValues = fillADBObject(object);
                // Insert the new row, returning the primary key value of the new row
                database.insert(getTableName(), null, insertValues);
                records++;
            }
            // Without this mark, endTransaction rolls back every insert made above.
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            database.endTransaction();
        } finally {
            // The catch above has already ended the transaction after an error.
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }

        return records;
    }

    /**
     * Returns the new row id, or -1 when insert fails or anything throws.
     */
    public long insertOne(BEAN object) {
        long insertedID = -1;
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues insertValues= fillADBObject(object);
            insertedID = database.insert(getTableName(), null, insertValues);
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }

        return insertedID;
    }


    /**
     * selectedColumns and selectedArgs pair up by position. For example, {"store_id","name"}
     * becomes "store_id is ? and name is ?" and needs two args.
     */
    public List<BEAN> getBySelectedColumns(String[] selectedColumns, String[] selectedArgs, String groupByClause, String havingClause, String orderByClause) {
        List<BEAN> listOfObjects = new ArrayList<BEAN>();
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            resultSet = database.query(getTableName(),    // The table to query
                    getProjection(),                        // The columns to return
                    loadQuerySelection(selectedColumns),    // The columns for the WHERE clause
                    selectedArgs,                           // The values for the WHERE clause
                    groupByClause,                          // The group by clause
                    havingClause,                           // The having clause
                    orderByClause                           // The sort order
            );

            BEAN object;
            if (resultSet.moveToFirst()) {
                do {
                    object = getTableObjectFromAResultSet(resultSet);
                    listOfObjects.add(object);
                } while (resultSet.moveToNext());
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            closeTheResultSet(resultSet);
        }

        return listOfObjects;
    }


    /**
     * Column names go into the SQL as given; only the values are bound. "is" compares as "=" does,
     * and a null value (which delete can bind) matches a null column. An empty array yields an
     * empty string, which query treats as no WHERE clause, so every row comes back.
     */
    private String loadQuerySelection(String[] selectedColumns) {
        StringBuilder where = new StringBuilder();
        for (int counter = 0; counter < selectedColumns.length; counter++) {
            where.append(selectedColumns[counter]);
            where.append(" is ?");
            if ((counter + 1) < selectedColumns.length) {
                where.append(" and ");
            }
        }
        return where.toString();
    }

    /**
     * Runs the full projection only to read the row count. Returns 0 when the query throws.
     */
    public int getCount() {
        Cursor resultSet = null;
        int count = 0;

        try {
            database = dbHelper.getReadableDatabase();
            resultSet = database.query(getTableName(), getProjection(), null, null, null, null, null);
            count = resultSet.getCount();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        } finally {
            closeTheResultSet(resultSet);
        }

        return count;
    }
}
