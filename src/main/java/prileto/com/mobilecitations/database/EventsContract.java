/*
 * Supplies the CREATE and DROP statements for the events table to PriletoDBContract, building them
 * from the column names in EventTable and the type and separator constants inherited from the
 * parent.
 */
package prileto.com.mobilecitations.database;

import android.provider.BaseColumns;

public class EventsContract extends PriletoDBContract {

    public static abstract class EventTable implements BaseColumns {
        public static final String TABLE_NAME = "events";
        public static final String COLUMN_DEVICE_IMEI = "device_imei";
        public static final String COLUMN_EVENT_TYPE_ID = "event_type_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_PLATFORM_ID = "platform_id";
        public static final String COLUMN_EVENT_DATE = "event_date";
    }

    @Override
    protected String createTable() {
        // IF NOT EXISTS makes running this against an existing database a no-op. _ID declared
        // INTEGER PRIMARY KEY becomes the SQLite rowid, assigned automatically when an insert
        // leaves it out.
        return "CREATE TABLE IF NOT EXISTS " +
                EventTable.TABLE_NAME + " ( " +
                EventTable._ID + INTEGER_TYPE + " PRIMARY KEY," +
                EventTable.COLUMN_DEVICE_IMEI + TEXT_TYPE + COMMA_SEP +
                EventTable.COLUMN_EVENT_TYPE_ID + INTEGER_TYPE + COMMA_SEP +
                EventTable.COLUMN_USER_ID + INTEGER_TYPE + COMMA_SEP +
                EventTable.COLUMN_PLATFORM_ID + INTEGER_TYPE + COMMA_SEP +
                EventTable.COLUMN_EVENT_DATE + TEXT_TYPE + " ) ";
    }

    @Override
    protected String deleteTable() {
        return "DROP TABLE IF EXISTS  " +
                EventTable.TABLE_NAME;
    }
}
