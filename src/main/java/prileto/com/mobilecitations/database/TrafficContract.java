/*
 * Defines the traffic table's name, its column names and the CREATE and DROP statements built from
 * them. The nested class holds the same strings that the create statement concatenates, so code
 * that reads or writes through these constants matches the schema. The create statement has no IF
 * NOT EXISTS, so running it while the table exists raises an SQLite error; the drop tolerates a
 * missing table, so recreating the table means running the drop first.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * Clase con definiciones de wrapper para la tabla de traffic
 *
 *
 */
public class TrafficContract {

    public TrafficContract() {
    }

    /**
     * The leading space is needed because each type is appended directly after a column name.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    /**
     * Placed before every column after _ID, so the statement ends with a column type followed by
     * the closing parenthesis and has no trailing comma.
     */
    private static final String COMMA_SEP = ",";

    /**
     * Inner class that defines the table contents
     */
    public static abstract class MobileCitationsTraffic implements BaseColumns {
        /**
         * Also used by the drop statement, so renaming the table here changes both statements.
         */
        public static final String TABLE_NAME = "traffic";
        public static final String COLUMN_NAME_PERSON_NAME = "person_name";
        public static final String COLUMN_NAME_PERSON_LAST_NAME = "person_last_name";
        /**
         * The value is person_license_number, so anything keyed by this constant reads and writes
         * that column.
         */
        public static final String COLUMN_NAME_PERSON_DOCUMENT_ID = "person_license_number";
        public static final String COLUMN_NAME_PERSON_PLATE_NUMBER = "person_plate_number";
        public static final String COLUMN_NAME_VIOLATOR_TYPE_ID = "violator_type_id";
        public static final String COLUMN_NAME_TRAFFIC_TYPE_ID = "traffic_type_id";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_ID = "home_or_business_id";
        /**
         * A separate column from home_or_business_id; both are created as INTEGER.
         */
        public static final String COLUMN_NAME_BUSINESS_ID = "business_id";
        public static final String COLUMN_NAME_HOME_OR_BUSINESS_ADDRESS = "home_or_business_address";
        public static final String COLUMN_NAME_STORE_ID = "store_id";
        public static final String COLUMN_NAME_DEVICE_ID = "device_id";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        /**
         * Declared as TEXT, so the timestamp is stored as whatever string the caller supplies.
         */
        public static final String COLUMN_NAME_DATETIME = "datetime";
    }


    /**
     * Constants for the creation statement of the table
     */
    public static final String SQL_CREATE_TRAFFIC_TABLE =
            "CREATE TABLE " + MobileCitationsTraffic.TABLE_NAME + " (" +
                    MobileCitationsTraffic._ID + " INTEGER PRIMARY KEY" +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_PERSON_NAME + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_PERSON_LAST_NAME + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_PERSON_DOCUMENT_ID + TEXT_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_PERSON_PLATE_NUMBER + TEXT_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_VIOLATOR_TYPE_ID + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_TRAFFIC_TYPE_ID + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_HOME_OR_BUSINESS_ID + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_BUSINESS_ID + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_HOME_OR_BUSINESS_ADDRESS + TEXT_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_STORE_ID + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_DEVICE_ID + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_USER_ID + INTEGER_TYPE +
                    COMMA_SEP + MobileCitationsTraffic.COLUMN_NAME_DATETIME + TEXT_TYPE +
                    " )";

    /**
     * Constants for the delete statement of the table
     */
    public static final String SQL_DELETE_TRAFFIC_TABLE =
            "DROP TABLE IF EXISTS " + TrafficContract.MobileCitationsTraffic.TABLE_NAME;

}
