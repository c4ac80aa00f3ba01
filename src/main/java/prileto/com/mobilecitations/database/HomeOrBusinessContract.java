package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * Schema for the home_or_business table. Each row holds one home or business with its owner,
 * number, address and warning and penalty counts.
 */
public class HomeOrBusinessContract {

    /*
      SQLITE Data Types:

     NULL. The value is a NULL value.
     INTEGER. The value is a signed integer, stored in 1, 2, 3, 4, 6, or 8 bytes depending on the magnitude of the value.
     REAL. The value is a floating point value, stored as an 8-byte IEEE floating point number.
     TEXT. The value is a text string, stored using the database encoding (UTF-8, UTF-16BE or UTF-16LE).
     BLOB. The value is a blob of data, stored exactly as it was input.

     */

    private static final String TEXT_TYPE = " TEXT";
    /**
     * Each type name starts with a space so it can follow a column name directly, e.g. "number
     * TEXT,".
     */
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    public static abstract class MobilCitationsHomeOrBusinessInfo implements BaseColumns {
        public static final String TABLE_NAME = "home_or_business";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_ID = "home_or_business_id";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_OWNER_NAME = "owner_name";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_TYPE_ID = "home_or_business_type_id";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_NUMBER = "number";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_ADDRESS = "address";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_WARNING_COUNT = "warning_count";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_PENALTY_COUNT = "penalty_count";
    }

    /**
     * Plain CREATE TABLE fails if the table already exists, so
     * SQL_DELETE_HOME_OR_BUSINESS_INFO_TABLE has to run first when rebuilding. warning_count is
     * declared TEXT while penalty_count is INTEGER, so numbers written to warning_count are stored
     * and compared as text, e.g. "10" sorts before "9".
     */
    public static final String SQL_CREATE_HOME_OR_BUSINESS_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsHomeOrBusinessInfo.TABLE_NAME + " (" +
                    MobilCitationsHomeOrBusinessInfo._ID + " INTEGER PRIMARY KEY," +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_OWNER_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_NUMBER + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_ADDRESS + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_WARNING_COUNT + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsHomeOrBusinessInfo.COLUMN_NAME_HOME_OR_BUSINESS_PENALTY_COUNT + INTEGER_TYPE +
                    " )";

    /**
     * IF EXISTS keeps the drop from failing on a database that lacks the table.
     */
    public static final String SQL_DELETE_HOME_OR_BUSINESS_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsHomeOrBusinessInfo.TABLE_NAME;

}
