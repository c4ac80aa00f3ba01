/*
 * Holds the name, column names and SQL for the store_info table, which MobilCitationDBHelper runs
 * when it creates or rebuilds the database. The statements are static strings built once when the
 * class loads.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

public class StoreInfoContract {

    public StoreInfoContract() {
    }

    /**
     * Column-name constants; BaseColumns adds _ID as "_id", which the CREATE statement uses as the
     * primary key.
     */
    public static abstract class MobilCitationsStoreInfo implements BaseColumns {

        public static final String TABLE_NAME                              = "store_info";
        public static final String COLUMN_NAME_STORE_ID                    = "store_id";
        public static final String COLUMN_NAME_STORE_NAME                  = "name";
        public static final String COLUMN_NAME_STORE_CODE                  = "code";
        public static final String COLUMN_NAME_STORE_LOGO                  = "logo";
        public static final String COLUMN_NAME_STORE_TYPE_ID               = "store_type_id";
        public static final String COLUMN_NAME_STATUS_ID                   = "status_id";
        public static final String COLUMN_NAME_ADDRESS                     = "address";
        public static final String COLUMN_NAME_PHONE_1                     = "phone1";
    }

    private static final String TEXT_TYPE         = " TEXT";
    private static final String INTEGER_TYPE         = " INTEGER";
    private static final String COMMA_SEP         = ",";

    /**
     * This builds "CREATE TABLE store_info (_id INTEGER PRIMARY KEY,store_id INTEGER,name
     * TEXT,code TEXT,logo TEXT,store_type_id INTEGER,status_id INTEGER,address TEXT,phone1 TEXT
     * )". Without IF NOT EXISTS it fails if store_info already exists, which is why the helper
     * drops it before rebuilding. A column added here also needs its name constant, since only the
     * constants form the statement.
     */
    public static final String SQL_CREATE_STORE_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsStoreInfo.TABLE_NAME + " (" +
                    MobilCitationsStoreInfo._ID + INTEGER_TYPE    + " PRIMARY KEY"+ COMMA_SEP +
                    MobilCitationsStoreInfo.COLUMN_NAME_STORE_ID                      + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsStoreInfo.COLUMN_NAME_STORE_NAME                    + TEXT_TYPE  + COMMA_SEP +
                    MobilCitationsStoreInfo.COLUMN_NAME_STORE_CODE                    + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsStoreInfo.COLUMN_NAME_STORE_LOGO                    + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsStoreInfo.COLUMN_NAME_STORE_TYPE_ID                 + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsStoreInfo.COLUMN_NAME_STATUS_ID                     + INTEGER_TYPE + COMMA_SEP+
                    MobilCitationsStoreInfo.COLUMN_NAME_ADDRESS + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsStoreInfo.COLUMN_NAME_PHONE_1 + TEXT_TYPE+" )";


    /**
     * IF EXISTS lets the drop run on a database that never had this table without raising an
     * error.
     */
    public static final String SQL_DELETE_STORE_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsStoreInfo.TABLE_NAME;
}
