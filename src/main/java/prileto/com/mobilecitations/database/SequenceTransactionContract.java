/*
 * Holds the table name, column name and SQL for sequence_transaction_info, a table with an _id key
 * and an integer sequence_number.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

public class SequenceTransactionContract {

    public SequenceTransactionContract() {
    }

    public static abstract class SequenceTransactionInfo implements BaseColumns {

        public static final String TABLE_NAME             = "sequence_transaction_info";
        public static final String COLUMN_NAME_SEQUENCE_NUMBER          = "sequence_number";
    }

    private static final String TEXT_TYPE         = " TEXT";
    private static final String INTEGER_TYPE         = " INTEGER";
    private static final String COMMA_SEP         = ",";

    /**
     * IF NOT EXISTS lets this run on a file that already has the table without failing.
     */
    public static final String SQL_CREATE_SEQUENCE_TRANSACTION_TABLE =
            "CREATE TABLE IF NOT EXISTS " + SequenceTransactionInfo.TABLE_NAME + " (" +
                    SequenceTransactionInfo._ID + " INTEGER PRIMARY KEY,"+
                    SequenceTransactionInfo.COLUMN_NAME_SEQUENCE_NUMBER + INTEGER_TYPE + " )";


    public static final String SQL_DELETE_SEQUENCE_TRANSACTION_TABLE =
            "DROP TABLE IF EXISTS " + SequenceTransactionInfo.TABLE_NAME;


    /**
     * SQLite column names are case-insensitive, so "_ID" matches the _id column. Ordering by it
     * descending with LIMIT 1 returns only the most recently inserted row, or nothing when the
     * table is empty.
     */
    public static final String SQL_GET_LAST_SEQUENCE_TRANSACTION =
            "SELECT * FROM "+SequenceTransactionInfo.TABLE_NAME+" "+ "ORDER BY "+"_ID"+" DESC LIMIT 1";
}
