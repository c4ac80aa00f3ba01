/*
 * Defines the SQLite table that holds business configuration entries: the nested class carries the
 * table and column names, and the CREATE and DROP statements are built from those same constants,
 * so any code that reads or writes the table by these names matches the schema.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

public class BusinessConfigurationContract {

    /**
     * Each type suffix starts with a space because it is appended directly after a column name.
     */
    private final static String INTEGER_TYPE = " INTEGER";
    private final static String TEXT_TYPE = " TEXT";
    private final static String COMMA_SEP = ",";

    public BusinessConfigurationContract() {
    }

    public static abstract class BusinessConfigurationTable implements BaseColumns {
        public static final String TABLE_NAME = "business_configuration";
        public static final String COLUMN_NAME_BUSINESS_CONFIG_ID = "business_config_id";
        public static final String COLUMN_NAME_BUSINESS_CONFIG_VALUE = "business_config_value";
        public static final String COLUMN_NAME_BUSINESS_CONFIG_NAME = "business_config_name";
    }


    /**
     * Resulting columns are _ID INTEGER PRIMARY KEY, business_config_id INTEGER,
     * business_config_name TEXT and business_config_value TEXT; the config id is a plain column,
     * so SQLite stores duplicate config ids as separate rows.
     */
    public static final String SQL_CREATE_BUSINESS_CONFIGURATION_TABLE =
            "CREATE TABLE " + BusinessConfigurationTable.TABLE_NAME + " (" +
                    BusinessConfigurationTable._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                    BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_ID + INTEGER_TYPE + COMMA_SEP +
                    BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_NAME + TEXT_TYPE + COMMA_SEP +
                    BusinessConfigurationTable.COLUMN_NAME_BUSINESS_CONFIG_VALUE + TEXT_TYPE + " )";

    /**
     * IF EXISTS makes the drop do nothing when the table was never created.
     */
    public static final String SQL_DELETE_BUSINESS_CONFIGURATION_TABLE =
            "DROP TABLE IF EXISTS " + BusinessConfigurationTable.TABLE_NAME;

}
