package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.bean.Traffic;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Class to manage all traffic information in device DB.
 */
public class TrafficDAO {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * The single shared instance. It keeps the helper built from the context passed on the first
     * getInstance call.
     */
    private static TrafficDAO trafficDAO;
    private MobilCitationDBHelper dbHelper;
    /**
     * Each public method reassigns this before use, so it holds whichever database handle was
     * opened last.
     */
    private SQLiteDatabase database;
    private ContentValues insertValues;

    private TrafficDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
    }


    /**
     * Singleton Implementation.
     * DataAccess object that contains all info to the recent traffic (warning or citation).
     * @param context - The current Android activity
     * @return - Traffic DAO instance.
     */
    public static TrafficDAO getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (trafficDAO == null) {
            trafficDAO = new TrafficDAO(context);
        }
        return trafficDAO;
    }


    /**
     * Support method with all fields for traffic table, with this method
     * we have unified the projection to avoid duplication code.
     *
     * @return - String array with all the projection columns.
     */
    private String[] getTrafficProjection() {
        // Every column that getTraffic reads must be listed here. A column missing from the cursor
        // makes getColumnIndex return -1, and the getter then throws.
        String[] trafficProjection = {
                "_id",
                "person_name",
                "person_last_name",
                "person_license_number",
                "person_plate_number",
                "violator_type_id",
                "traffic_type_id",
                "home_or_business_id",
                "home_or_business_address",
                "business_id",
                "store_id",
                "device_id",
                "user_id",
                "datetime"
        };
        return trafficProjection;
    }


    /**
     * Delete all records that have information about traffic info (Warning or Citation)
     */
    public void deleteAllValuesFromMobilCitationTrafficTable() {
        // Removes every row, with no where clause and no transaction.
        database = dbHelper.getWritableDatabase();
        database.delete("traffic", null, null);
    }


    /**
     * Save into traffic table the given object.
     * @param traffic - Domain object with information about Traffic entity
     * @return - True to success and false if there is an error
     */
    public Boolean fillTrafficTable(Traffic traffic) {
        Boolean result = false;
        try {
            database = dbHelper.getWritableDatabase();
            // Until setTransactionSuccessful is called, the endTransaction in finally rolls the
            // insert back. Any exception thrown between here and that call leaves the table
            // unchanged.
            database.beginTransaction();
            insertValues = new ContentValues();
            insertValues.put("person_name", traffic.getPersonName());
            insertValues.put("person_last_name", traffic.getPersonLastName());
            insertValues.put("person_license_number", traffic.getPersonDocumentId());
            insertValues.put("person_plate_number", traffic.getPersonPlateNumber());
            insertValues.put("violator_type_id", traffic.getViolatorTypeId());
            insertValues.put("traffic_type_id", traffic.getTrafficTypeId());
            insertValues.put("home_or_business_id", traffic.getHomeOrBusinessId());
            insertValues.put("home_or_business_address", traffic.getHomeOrBusinessAddress());
            insertValues.put("business_id", traffic.getBusinessId());
            insertValues.put("store_id", traffic.getStore_id());
            insertValues.put("device_id", traffic.getDevice_id());
            insertValues.put("user_id", traffic.getUser_id());
            insertValues.put("datetime", traffic.getDatetime());
            // A row the database refuses throws here, so the save returns false.
            database.insertOrThrow("traffic", null, insertValues);
            result = true;
            Log.i(TAG, "Traffic info data successfull stored in db");
            // The transaction is marked successful only after the insert and the log line. The
            // commit itself happens in endTransaction below.
            database.setTransactionSuccessful();
        }
        catch (Exception e) {
            Log.e(TAG, "Error saving the traffic info", e);
        }
        finally {
            // This has its own try because endTransaction throws if opening the database failed
            // and no transaction was begun. Catching it here keeps the method returning false.
            try{
                database.endTransaction();
            }catch (Exception e){
                Log.e(TAG, "Error cerrando la conexion", e);
            }
        }
        return result;
    }

    /**
     * Support method to recover Traffic information from result set.
     * @param resultSet - Current rows retrieve by the query
     * @return - Domain object with the data recover in the given result set
     */
    public Traffic getTraffic(Cursor resultSet){
        // Reads only the cursor's current row; the caller must position it first. The cursor must
        // include every column named below.
        Traffic traffic = new Traffic();
        traffic.setPersonName(resultSet.getString(resultSet.getColumnIndex("person_name")));
        traffic.setPersonLastName(resultSet.getString(resultSet.getColumnIndex("person_last_name")));
        traffic.setPersonDocumentId(resultSet.getString(resultSet.getColumnIndex("person_license_number")));
        traffic.setPersonPlateNumber(resultSet.getString(resultSet.getColumnIndex("person_plate_number")));
        traffic.setTrafficId(resultSet.getInt(resultSet.getColumnIndex("_id")));
        traffic.setViolatorTypeId(resultSet.getInt(resultSet.getColumnIndex("violator_type_id")));
        traffic.setTrafficTypeId(resultSet.getInt(resultSet.getColumnIndex("traffic_type_id")));
        // Read with getLong, the only id here not narrowed to int.
        traffic.setHomeOrBusinessId(resultSet.getLong(resultSet.getColumnIndex("home_or_business_id")));
        traffic.setHomeOrBusinessAddress(resultSet.getString(resultSet.getColumnIndex("home_or_business_address")));
        traffic.setBusinessId(resultSet.getInt(resultSet.getColumnIndex("business_id")));
        traffic.setStore_id(resultSet.getInt(resultSet.getColumnIndex("store_id")));
        traffic.setDevice_id(resultSet.getInt(resultSet.getColumnIndex("device_id")));
        traffic.setUser_id(resultSet.getInt(resultSet.getColumnIndex("user_id")));
        traffic.setDatetime(resultSet.getString(resultSet.getColumnIndex("datetime")));
        return traffic;
    }


    /**
     * Get all traffics records information that are stored in the database.
     * @return - A list of traffics that represents all records in the database.
     * Null if not data in the database.
     */
    public List<Traffic> getTrafficList() {
        // Stays null when the table is empty or the query fails, so callers get null, never an
        // empty list.
        List<Traffic> trafficList = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = getTrafficProjection();
            resultSet = database.query("traffic", projection, null, null, null, null, null);
            // moveToFirst is false on an empty result, which skips creating the list.
            if (resultSet.moveToFirst()) {
                trafficList = new ArrayList<>();
                do {
                    Traffic traffic = getTraffic(resultSet);
                    trafficList.add(traffic);
                } while (resultSet.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving home or business information from the device db", e);
        }
        finally{
            // Runs after both success and failure. closeResultSet accepts null for a query that
            // threw before assigning.
            closeResultSet(resultSet);
        }
        return trafficList;
    }


    /**
     * Get the first traffic that is related to the given document id.
     * @param document_id - License number of the person
     * @return - Traffic object domain that is stored in the database.
     * Null if not data in the database.
     */
    public Traffic getTrafficsByDocumentId(String document_id) {
        // Null when nothing matches or the query fails.
        Traffic trafficInfo = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            String[] projection = getTrafficProjection();
            String whereCondition = "person_license_number=?";
            String[] conditionValues = {document_id};
            // There is no ORDER BY, so when several rows share the license number, SQLite decides
            // which row comes first.
            resultSet = database.query("traffic", projection, whereCondition, conditionValues, null, null, null);
            // Only the first row is mapped; any others are ignored.
            if (resultSet.moveToFirst()) {
                trafficInfo = getTraffic(resultSet);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving traffic information from the device db", e);
        }
        finally{
          closeResultSet(resultSet);
        }
        return trafficInfo;
    }


    /**
     * Helper method to close the recordset
     * @param resultSet - Current result set retrieve by the query
     */
    private void closeResultSet(Cursor resultSet){
        // The null check covers a query that threw before assigning. The isClosed check makes
        // repeated calls harmless.
        if(resultSet!=null && !resultSet.isClosed()){
            resultSet.close();
        }
    }
}
