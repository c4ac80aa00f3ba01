/*
 * Gives PriletoDAO what it needs to work on the events table: the table name, the columns to read,
 * and the conversions between Event and ContentValues or cursor rows. The two public methods only
 * forward to the inherited getAll and insertOne. One lazily created instance is shared.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import prileto.com.mobilecitations.bean.Event;

/**
 * Maps Event objects to and from the events table through the shared PriletoDAO operations.
 */
public class EventsDAO extends PriletoDAO<Event> {

    private static EventsDAO DAO;

    protected EventsDAO(Context context) {
        super(context);
    }

    public static EventsDAO getInstance(Context context){
        if(DAO == null){
            DAO = new EventsDAO(context);
        }
        return DAO;
    }

    /**
     * _ID is read by queries but never copied into the Event, so objects read back carry no row
     * id.
     */
    private final String[] projection = {
            EventsContract.EventTable._ID,
            EventsContract.EventTable.COLUMN_DEVICE_IMEI,
            EventsContract.EventTable.COLUMN_EVENT_TYPE_ID,
            EventsContract.EventTable.COLUMN_USER_ID,
            EventsContract.EventTable.COLUMN_PLATFORM_ID,
            EventsContract.EventTable.COLUMN_EVENT_DATE,
    };

    @Override
    protected String[] getProjection() {
        return projection;
    }

    @Override
    protected String getTableName() {
        return EventsContract.EventTable.TABLE_NAME;
    }

    /**
     * _ID is left out, so SQLite assigns a new row id on each insert.
     */
    @Override
    protected ContentValues fillADBObject(Event object) {
        ContentValues values = new ContentValues();
        values.put(EventsContract.EventTable.COLUMN_DEVICE_IMEI, object.getDeviceImei());
        values.put(EventsContract.EventTable.COLUMN_EVENT_TYPE_ID, object.getEventTypeId());
        values.put(EventsContract.EventTable.COLUMN_USER_ID, object.getUserId());
        values.put(EventsContract.EventTable.COLUMN_PLATFORM_ID, object.getPlatformId());
        values.put(EventsContract.EventTable.COLUMN_EVENT_DATE, object.getEventDate());
        return values;
    }

    @Override
    protected Event getTableObjectFromAResultSet(Cursor resultSet) {
        Event event = new Event();
        event.setDeviceImei(resultSet.getString(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_DEVICE_IMEI)));
        event.setEventTypeId(resultSet.getInt(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_EVENT_TYPE_ID)));
        event.setUserId(resultSet.getInt(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_USER_ID)));
        event.setPlatformId(resultSet.getInt(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_PLATFORM_ID)));
        event.setEventDate(resultSet.getString(resultSet.getColumnIndex(EventsContract.EventTable.COLUMN_EVENT_DATE)));
        return event;
    }

    public List<Event> getAllEventsInSystem(){
        // Passes "_id asc" to the inherited getAll as the sort clause, ordering events by
        // ascending row id.
        return getAll(EventsContract.EventTable._ID + " asc");
    }

    public long registerEvent(Event events){
        return insertOne(events);
    }
}
