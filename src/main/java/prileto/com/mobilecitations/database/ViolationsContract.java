/*
 * Defines the schema of the violations_info table as string constants: the nested class holds the
 * table and column names, and the create and drop statements are built from them. Each row
 * flattens a violation, its type and its data-type input into one record, so the DAO that reads
 * and writes this table uses these same names.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/* Defines the violations_info table of the MobilCitations database */
public class ViolationsContract {



    /**
     * Each type suffix starts with a space so it can be appended straight after a column name,
     * e.g. "name" + TEXT_TYPE gives "name TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    /* Inner class that defines the table contents */
    public static abstract class MobilCitationsViolationsInfo implements BaseColumns {

        /**
         * BaseColumns supplies the _ID column name used below as the primary key.
         */
        public static final String TABLE_NAME                                               = "violations_info";

        public static final String COLUMN_NAME_VIOLATION_ID                                 = "violation_id";
        public static final String COLUMN_NAME_VIOLATION_NAME                               = "name";
        public static final String COLUMN_NAME_VIOLATION_AMOUNT                             = "amount";
        public static final String COLUMN_NAME_VIOLATION_CODE                               = "code";

        /**
         * The violation's type and data-type fields are stored in the same row as the violation,
         * not in separate tables.
         */
        public static final String COLUMN_NAME_VIOLATION_TYPE_ID                            = "violation_type_id";
        public static final String COLUMN_NAME_VIOLATION_TYPE_NAME                          = "violation_type_name";

        public static final String COLUMN_NAME_VIOLATION_DATA_TYPE_ID                      = "violation_data_type_id";
        public static final String COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME               = "input_name";
        public static final String COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_TYPE               = "input_type";
        public static final String COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_VALUE              = "input_values";

    }

    /**
     * _ID is declared INTEGER PRIMARY KEY, so SQLite assigns it on insert. violation_id has no key
     * or unique constraint, so the same violation id can be stored more than once. The amount
     * column is TEXT, which matches the String amount the DAO reads back.
     */
    public static final String SQL_CREATE_VIOLATIONS_INFO_TABLE = "CREATE TABLE " +
            MobilCitationsViolationsInfo.TABLE_NAME + " (" +
            MobilCitationsViolationsInfo._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_ID + INTEGER_TYPE + COMMA_SEP +
            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_NAME + TEXT_TYPE + COMMA_SEP +
            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_CODE + TEXT_TYPE + COMMA_SEP +
            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_AMOUNT + TEXT_TYPE + COMMA_SEP +

            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_TYPE_NAME + TEXT_TYPE + COMMA_SEP +

            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_NAME + TEXT_TYPE + COMMA_SEP +
            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_TYPE + TEXT_TYPE + COMMA_SEP +

            MobilCitationsViolationsInfo.COLUMN_NAME_VIOLATION_DATA_TYPE_INPUT_VALUE + TEXT_TYPE
            + " )";

    /**
     * IF EXISTS lets the drop run even when the table was never created.
     */
    public static final String SQL_DELETE_VIOLATIONS_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsViolationsInfo.TABLE_NAME;

}
