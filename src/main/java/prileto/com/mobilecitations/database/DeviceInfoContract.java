package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * Schema for the device_info table. Unlike EventsContract it uses plain CREATE TABLE, so the table
 * has to be dropped before it can be created again.
 */
public class DeviceInfoContract {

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
     * Each type name starts with a space so it can follow a column name directly, e.g. "device_id
     * INTEGER,".
     */
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    public static abstract class MobilCitationsDeviceInfo implements BaseColumns {
        public static final String TABLE_NAME = "device_info";
        public static final String COLUMN_NAME_DEVICE_ID = "device_id";
        public static final String COLUMN_NAME_DEVICE_NAME = "name";
        public static final String COLUMN_NAME_DEVICE_SERIAL = "serial";
        public static final String COLUMN_NAME_DEVICE_STORE_ID = "store_id";
        public static final String COLUMN_NAME_DEVICE_STATUS_ID = "status_id";
        public static final String COLUMN_NAME_DEVICE_VERSION_ID = "version_id";
        public static final String COLUMN_NAME_DEVICE_VERSION_NAME = "version_name";
        public static final String COLUMN_NAME_DEVICE_SEQUENCE_NUMBER = "sequence_number";
    }

    /**
     * INTEGER PRIMARY KEY makes _id the rowid alias, so an insert that leaves it out gets the next
     * id.
     */
    public static final String SQL_CREATE_DEVICE_INFO_TABLE =
            "CREATE TABLE " + MobilCitationsDeviceInfo.TABLE_NAME + " (" +
                    MobilCitationsDeviceInfo._ID + " INTEGER PRIMARY KEY," +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_NAME + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SERIAL + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_SEQUENCE_NUMBER + TEXT_TYPE + COMMA_SEP +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STATUS_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_STORE_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_ID + INTEGER_TYPE + COMMA_SEP +
                    MobilCitationsDeviceInfo.COLUMN_NAME_DEVICE_VERSION_NAME + TEXT_TYPE + " )";

    /**
     * IF EXISTS lets this run on a database where the table was never created without raising an
     * error.
     */
    public static final String SQL_DELETE_DEVICE_INFO_TABLE =
            "DROP TABLE IF EXISTS " + MobilCitationsDeviceInfo.TABLE_NAME;
}
