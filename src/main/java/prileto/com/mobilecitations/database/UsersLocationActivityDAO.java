/*
 * Maps UsersActivityLocation beans to rows of the users_activity table and back for the generic
 * PriletoDAO base. The base gets the projection and table name from the overrides here.
 * getTableObjectFromAResultSet turns a cursor row into a bean, and fillADBObject turns a bean into
 * ContentValues for writing. A single instance is shared through getInstance.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import prileto.com.mobilecitations.bean.UsersActivityLocation;
import prileto.com.mobilecitations.database.UsersLocationActivityContract.UserActivityTable;

/**
 * This is the Data Access Object of the User Location Activity Table.
 */
public class UsersLocationActivityDAO extends PriletoDAO<UsersActivityLocation> {

    //Static attribute
    private static UsersLocationActivityDAO DAO;

    //Array of query projection
    private final String[] projection = {
            UserActivityTable._ID,
            UserActivityTable.COLUMN_LOCATION_TRACE_ID,
            UserActivityTable.COLUMN_LOCATION_DEVICE_ID,
            UserActivityTable.COLUMN_LOCATION_ACTIVITY_DATE,
            UserActivityTable.COLUMN_LOCATION_USER_ID,
            UserActivityTable.COLUMN_LOCATION_LATITUDE,
            UserActivityTable.COLUMN_LOCATION_LONGITUDE,
            UserActivityTable.COLUMN_LOCATION_PROVIDER,
            UserActivityTable.COLUMN_LOCATION_ACCURACY,
            UserActivityTable.COLUMN_LOCATION_BEARING,
            UserActivityTable.COLUMN_LOCATION_ALTITUDE,
            UserActivityTable.COLUMN_LOCATION_SPEED
    };


    /**
     * Constructor
     * @param context
     */
    protected UsersLocationActivityDAO(Context context) {
        // Protected, so code outside the package normally obtains the shared instance through
        // getInstance rather than creating its own.
        super(context);
    }


    /**
     * Creates a Singleton instance of the Class.
     * @param context
     * @return
     */
    public static UsersLocationActivityDAO getInstance(Context context){
        // Only the first call creates the instance. Later calls ignore their context argument, so
        // the DAO keeps the context of the first caller for its whole life.
        if (DAO == null) {
            DAO = new UsersLocationActivityDAO(context);
        }

        return DAO;
    }


    /**
     * Abstract Method implementation
     * @return
     */
    @Override
    protected String[] getProjection (){
        // Returns the same array on every call. Its column order does not matter to the row mapper
        // below, which looks each column up by name.
        return this.projection;
    }

    /**
     * Abstract Method implementation
     * @return
     */
    @Override
    protected String getTableName (){
        return UserActivityTable.TABLE_NAME;
    }


    /**
     * Abstract Method implementation
     * @param resultSet
     * @return
     */
    @Override
    protected UsersActivityLocation getTableObjectFromAResultSet (Cursor resultSet){
        // Every column is located by name through getColumnIndex. The cursor must therefore
        // contain each column read here, as the projection does.
        UsersActivityLocation usersActivityLocation = new UsersActivityLocation();
        usersActivityLocation.setTraceId(resultSet.getString(resultSet.getColumnIndex(
                UserActivityTable.COLUMN_LOCATION_TRACE_ID)));
        usersActivityLocation.setDeviceId(resultSet.getInt(
                resultSet.getColumnIndex(UserActivityTable.COLUMN_LOCATION_DEVICE_ID)));
        usersActivityLocation.setUserId(resultSet.getInt(
                resultSet.getColumnIndex(UserActivityTable.COLUMN_LOCATION_USER_ID)));
        usersActivityLocation.setActivityDate(resultSet.getString(
                resultSet.getColumnIndex(UserActivityTable.COLUMN_LOCATION_ACTIVITY_DATE)));

        // The activity date has to be set above before this point, because the local id joins the
        // row _ID and that date. For example, _ID 7 with activity date D gives "7_D". A null date
        // gives "7_null" through string concatenation.
        int localId = resultSet.getInt(resultSet.getColumnIndex(UserActivityTable._ID));
        usersActivityLocation.setLocalId(localId + "_" + usersActivityLocation.getActivityDate());

        // Latitude, longitude, accuracy, speed, provider, bearing and altitude are read as
        // strings, matching their TEXT columns. No numeric conversion happens here.
        usersActivityLocation.setLatitude(resultSet.getString(resultSet.getColumnIndex(
                UserActivityTable.COLUMN_LOCATION_LATITUDE)));
        usersActivityLocation.setLongitude(resultSet.getString(resultSet.getColumnIndex(
                UserActivityTable.COLUMN_LOCATION_LONGITUDE)));
        usersActivityLocation.setLocationAccuracy(resultSet.getString(resultSet.getColumnIndex(
                UserActivityTable.COLUMN_LOCATION_ACCURACY)));
        usersActivityLocation.setLocationSpeed(resultSet.getString(resultSet.getColumnIndex(
                UserActivityTable.COLUMN_LOCATION_SPEED)));
        usersActivityLocation.setLocationProvider(resultSet.getString(resultSet.getColumnIndex(
                UserActivityTable.COLUMN_LOCATION_PROVIDER)));
        usersActivityLocation.setLocationBearing(resultSet.getString(resultSet.getColumnIndex(
                UserActivityTable.COLUMN_LOCATION_BEARING)));
        usersActivityLocation.setLocationAltitude(resultSet.getString(resultSet.getColumnIndex(
                UserActivityTable.COLUMN_LOCATION_ALTITUDE)));

        return usersActivityLocation;
    }


    /**
     * Abstract Method implementation
     * @param object
     * @return
     */
    @Override
    protected ContentValues fillADBObject (UsersActivityLocation object){
        // Neither _ID nor the local id is put, so these values carry no row identity. When an
        // insert leaves out an INTEGER PRIMARY KEY, SQLite assigns it. Device and user ids go into
        // INTEGER columns and the rest into TEXT.
        ContentValues contentValues = new ContentValues();
        contentValues.put(UserActivityTable.COLUMN_LOCATION_TRACE_ID, object.getTraceId());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_DEVICE_ID, object.getDeviceId());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_USER_ID, object.getUserId());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_ACTIVITY_DATE, object.getActivityDate());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_LATITUDE, object.getLatitude());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_LONGITUDE, object.getLongitude());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_ACCURACY, object.getLocationAccuracy());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_SPEED, object.getLocationSpeed());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_PROVIDER, object.getLocationProvider());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_BEARING, object.getLocationBearing());
        contentValues.put(UserActivityTable.COLUMN_LOCATION_ALTITUDE, object.getLocationAltitude());

        return contentValues;
    }


    /**
     * Returns a list with all the user locations from the user activity
     * @return
     */
    public List<UsersActivityLocation> getAllUserLocationActivity(){
        // Hands the _ID column name to the inherited getAll. The result is typed as
        // UsersActivityLocation beans through this DAO's generic parameter.
        return this.getAll(UserActivityTable._ID);
    }
}
