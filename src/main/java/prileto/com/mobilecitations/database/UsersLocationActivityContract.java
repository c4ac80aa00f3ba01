/*
 * Defines the SQLite schema of the user location activity table. createTable builds the CREATE
 * statement from the column names held in UserActivityTable, and deleteTable builds the matching
 * DROP statement. UserActivityTable implements BaseColumns, so its _ID column is the integer
 * primary key. Device and user ids are INTEGER columns, while the date, trace id, provider and
 * every location measure are TEXT.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

/**
 * Contract for the User Location Activity Table.
 */
public class UsersLocationActivityContract extends PriletoDBContract {

    @Override
    protected String createTable() {
        // IF NOT EXISTS makes the statement a no-op when the table is already there, so running it
        // again keeps existing rows. It also keeps the old column layout, so a column added here
        // never reaches an existing table.
        return "CREATE TABLE IF NOT EXISTS " + UserActivityTable.TABLE_NAME + " ( " +
                UserActivityTable._ID + " INTEGER PRIMARY KEY," +
                UserActivityTable.COLUMN_LOCATION_ACTIVITY_DATE + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_TRACE_ID + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_DEVICE_ID + " INTEGER," +
                UserActivityTable.COLUMN_LOCATION_USER_ID + " INTEGER," +
                UserActivityTable.COLUMN_LOCATION_PROVIDER + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_LATITUDE + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_LONGITUDE + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_BEARING + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_ALTITUDE + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_ACCURACY + " TEXT," +
                UserActivityTable.COLUMN_LOCATION_SPEED + " TEXT ) ";
    }

    @Override
    protected String deleteTable() {
        // IF EXISTS keeps the drop from failing when the table was never created.
        return "DROP TABLE IF EXISTS  " + UserActivityTable.TABLE_NAME;
    }

    /**
     * Table and column names of the user location activity table
     */
    public static abstract class UserActivityTable implements BaseColumns {
        /**
         * These names are used both in the schema above and as the projection and ContentValues
         * keys in UsersLocationActivityDAO. Changing a value changes both sides at once, but a
         * table created earlier keeps its old column names.
         */
        public static final String TABLE_NAME = "users_activity";

        public static final String COLUMN_LOCATION_TRACE_ID = "trace_id";

        public static final String COLUMN_LOCATION_DEVICE_ID = "device_id";

        public static final String COLUMN_LOCATION_USER_ID = "user_id";

        public static final String COLUMN_LOCATION_ACTIVITY_DATE = "activity_date";

        public static final String COLUMN_LOCATION_PROVIDER = "location_provider";

        public static final String COLUMN_LOCATION_LATITUDE = "location_latitude";

        public static final String COLUMN_LOCATION_LONGITUDE = "location_longitude";

        public static final String COLUMN_LOCATION_BEARING = "location_bearing";

        public static final String COLUMN_LOCATION_ALTITUDE = "location_altitude";

        public static final String COLUMN_LOCATION_ACCURACY = "location_accuracy";

        public static final String COLUMN_LOCATION_SPEED = "location_speed";
    }
}
