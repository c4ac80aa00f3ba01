/*
 * Defines the schema of the local violators table: its name, its column names and the SQL
 * statements that create and drop it. The create statement is built from the nested column
 * constants. Renaming a constant therefore changes both the table definition and every query in
 * the DAO that uses it.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

public class ViolatorsContract {

    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";


    private static final String COMMA_SEP = ",";
    /**
     * Makes _id an INTEGER PRIMARY KEY, which SQLite fills in on insert, followed by violator_id,
     * the two names, licence, email, phone, warning count and penalty count. Every later column is
     * prefixed by COMMA_SEP, so the list ends without a trailing comma.
     */
    public static final String SQL_CREATE_VIOLATORS_INFO_TABLE = "CREATE TABLE " + MobilCitationsViolatorsInfo.TABLE_NAME + " (" +
            MobilCitationsViolatorsInfo._ID + INTEGER_TYPE+ " PRIMARY KEY," +
            MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_ID +INTEGER_TYPE +
            COMMA_SEP + MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_FIRST_NAME + TEXT_TYPE +
            COMMA_SEP + MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LAST_NAME + TEXT_TYPE +
            COMMA_SEP + MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_LICENCE_NUMBER + TEXT_TYPE +
            COMMA_SEP + MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_EMAIL + TEXT_TYPE +
            COMMA_SEP + MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PHONE + TEXT_TYPE +
            COMMA_SEP + MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_WARNING_COUNT + INTEGER_TYPE +
            COMMA_SEP + MobilCitationsViolatorsInfo.COLUMN_NAME_VIOLATOR_PENALTY_COUNT + INTEGER_TYPE + " )";

    /**
     * IF EXISTS lets the drop run even on a database where the table was never created.
     */
    public static final String SQL_DELETE_VIOLATORS_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsViolatorsInfo.TABLE_NAME;

    /**
     * Implements BaseColumns so the inherited _ID constant, "_id", is the same name used by the
     * create statement, the projections and the row updates.
     */
    public static abstract class MobilCitationsViolatorsInfo implements BaseColumns{
        public static final String TABLE_NAME = "violators_info";
        public static final String COLUMN_NAME_VIOLATOR_ID = "violator_id";
        public static final String COLUMN_NAME_VIOLATOR_FIRST_NAME = "first_name";
        public static final String COLUMN_NAME_VIOLATOR_LAST_NAME = "last_name";
        public static final String COLUMN_NAME_VIOLATOR_LICENCE_NUMBER = "licence_number";
        public static final String COLUMN_NAME_VIOLATOR_EMAIL = "email";
        public static final String COLUMN_NAME_VIOLATOR_PHONE = "phone_number";
        public static final String COLUMN_NAME_VIOLATOR_PENALTY_COUNT = "penalty_count";
        public static final String COLUMN_NAME_VIOLATOR_WARNING_COUNT = "warning_count";
    }
}
