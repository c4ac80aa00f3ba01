/*
 * Defines the user_info table. The nested column class names the table and its columns, and the
 * two SQL strings built from those names either create the table, with _id as the integer primary
 * key followed by typed columns, or drop it if it exists.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * Class that represents the user_info table.
 */
public final class UserInfoContract {

    /**
     * Each type fragment starts with a space, so a column name followed by a fragment reads, for
     * example, "first_name TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * Builds "CREATE TABLE user_info (_id INTEGER PRIMARY KEY,user_id INTEGER,first_name
     * TEXT,...,business_name TEXT )". The last column has no separator after it, so a column added
     * at the end needs a COMMA_SEP before it.
     */
    public static final String SQL_CREATE_USER_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsInfoUser.TABLE_NAME + " (" +
                    MobilCitationsInfoUser._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_USER_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_FIRST_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_LAST_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_DOCUMENT_ID + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_PICTURE + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_EMAIL + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_USER_TYPE_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsInfoUser.COLUMN_NAME_BUSINESS_NAME + TEXT_TYPE +
                    " )";

    /**
     * IF EXISTS keeps the drop from failing when the table has not been created yet.
     */
    public static final String SQL_DELETE_USER_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsInfoUser.TABLE_NAME;

    public UserInfoContract() {
    }

    /**
     * Implementing BaseColumns supplies the _ID name "_id" used as the primary key. The create and
     * drop statements above take every name from here, so renaming a constant changes the schema
     * they build.
     */
    public static abstract class MobilCitationsInfoUser implements BaseColumns {
        public static final String TABLE_NAME = "user_info";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_FIRST_NAME = "first_name";
        public static final String COLUMN_NAME_LAST_NAME = "last_name";
        public static final String COLUMN_NAME_DOCUMENT_ID = "document_id";
        public static final String COLUMN_NAME_PICTURE = "picture";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_USER_TYPE_ID = "user_type_id";
        public static final String COLUMN_NAME_USER_TYPE_NAME = "user_type_name";
        public static final String COLUMN_NAME_BUSINESS_ID = "business_id";
        public static final String COLUMN_NAME_BUSINESS_NAME = "business_name";
    }
}
