/*
 * Supplies the synchronize_process schema to the PriletoDBContract base through createTable and
 * deleteTable, and exposes the table's column names plus a query for its newest row.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * Clase con definiciones de wrapper para la tabla de synchronize_process
 *
 *
 */
public class SynchronizeProcessContract extends PriletoDBContract {


    /**
     * Constants for the creation statement of the table
     */
    @Override
    protected String createTable() {
        // IF NOT EXISTS lets this statement run against a database that already has the table
        // without failing; _id as INTEGER PRIMARY KEY is assigned by SQLite when an insert omits
        // it.
        return "CREATE TABLE IF NOT EXISTS synchronize_process ( " +
                        "_id INTEGER PRIMARY KEY" +
                        ",business_id INTEGER" +
                        ",store_id INTEGER" +
                        ",user_id INTEGER" +
                        ",device_serial TEXT" +
                        ",last_synchronize_date TEXT" +
                        " ) ";
    }


    /**
     * Define the synchronize Contract Table
     */
    public static abstract class SynchronizeProcessTable implements BaseColumns {
        public static final String TABLE_NAME = "synchronize_process";
        public static final String COLUMN_SYNCHRONIZE_BUSINESS_ID = "business_id";
        public static final String COLUMN_SYNCHRONIZE_STORE_ID = "store_id";
        public static final String COLUMN_SYNCHRONIZE_USER_ID = "user_id";
        public static final String COLUMN_SYNCHRONIZE_DEVICE_SERIAL = "device_serial";
        public static final String COLUMN_LAST_SYNCHRONIZE_DATE = "last_synchronize_date";
    }

    /**
     * Constants for the delete statement of the table
     */
    @Override
    protected String deleteTable() {
        // IF EXISTS keeps the drop from failing when the table is absent.
        return "DROP TABLE IF EXISTS  " + SynchronizeProcessTable.TABLE_NAME;
    }


    /**
     * Returns at most one row, the one with the largest _id, which is normally the most recently
     * inserted; SQLite compares identifiers without regard to case, so _ID matches the _id column,
     * and an empty table yields no row.
     */
    public static final String SQL_GET_LAST_SYNCHRONIZE_DATE = "SELECT * FROM " + SynchronizeProcessContract.SynchronizeProcessTable.TABLE_NAME + " " +
            "ORDER BY _ID DESC LIMIT 1";


}
