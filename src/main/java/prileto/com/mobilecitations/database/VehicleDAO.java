package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.bean.Vehicle;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Data access for the vehicle_info table. One instance per process is kept in a static field, and
 * every method reassigns the shared database field before using it.
 */
public class VehicleDAO {
    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    private static VehicleDAO vehicleDAO;
    private SQLiteDatabase database;
    private MobilCitationDBHelper dbHelper;
    private ContentValues insertValues;

    private VehicleDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
    }

    /**
     * Only the first call builds the instance and its helper from the given context. Later calls
     * return that instance and ignore their argument.
     */
    public static VehicleDAO getIntance(Context context) {
        if (vehicleDAO == null) {
            vehicleDAO = new VehicleDAO(context);
        }
        return vehicleDAO;
    }

    /**
     * Clean the vehicle_info table
     */
    public void deleteAllValuesFromMobilCitationVehicleInfoTable() {
        // A null where clause deletes every row.
        database = dbHelper.getWritableDatabase();
        database.delete("vehicle_info", null, null);
    }

    /**
     * Gets the array of columns returned by the vehicle queries
     *
     * @return the vehicle columns
     */
    private String[] getVehicleProjection() {

        // getVehicle looks columns up by name, so their order here does not matter. Every column
        // it reads must be listed, though, because getColumnIndex gives -1 for a column that is
        // not in the projection.
        String[] vehicleQueryProjection = new String[]{"_id", "vehicle_id", "brand", "color",
                "model", "year", "tag_number", "warning_count", "penalty_count"};

        return vehicleQueryProjection;
    }

    /**
     * Get a vehicle from the information in the result set of the query
     *
     * @param resultSet cursor positioned on the vehicle row
     * @return vehicle
     */
    private Vehicle getVehicle(Cursor resultSet) {
        // The cursor must already be on a row. This method never moves it.
        final Vehicle vehicle = new Vehicle();
        vehicle.setVehicleIdInBD(resultSet.getInt(resultSet.getColumnIndex("_id")));
        vehicle.setVehicleId(resultSet.getString(resultSet.getColumnIndex("vehicle_id")));
        vehicle.setTagNumber(resultSet.getString(resultSet.getColumnIndex("tag_number")));
        vehicle.setBrand(resultSet.getString(resultSet.getColumnIndex("brand")));
        vehicle.setColor(resultSet.getString(resultSet.getColumnIndex("color")));
        vehicle.setModel(resultSet.getString(resultSet.getColumnIndex("model")));
        vehicle.setYear(resultSet.getString(resultSet.getColumnIndex("year")));
        vehicle.setWarningCount(resultSet.getInt(resultSet.getColumnIndex("warning_count")));
        vehicle.setPenaltyCount(resultSet.getInt(resultSet.getColumnIndex("penalty_count")));
        return vehicle;
    }

    /**
     * Delete all vehicles in the DB, then save the vehicles in the vehicles list
     *
     * @param vehicleList a list with all the vehicles to save
     * @return boolean, if the process was successful or not
     * <see>Boolean.class</see>
     */
    public Boolean fillVehiclesInfoTable(List<Vehicle> vehicleList) {
        // The delete and all inserts share one transaction. If anything throws before
        // setTransactionSuccessful, the old rows are kept as well. An empty list empties the table
        // and returns true. A null list fails inside the try and returns false.
        // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, so one
        // rejected row does not fail the batch.
        Boolean successfulStored = false;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            database.delete("vehicle_info", null, null);
            for (Vehicle vehicle : vehicleList) {
                saveAVehicle(vehicle, database);
            }
            successfulStored = true;
            Log.i(TAG, "Violators data successfully stored in db");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error saving the violators info", e);
            database.endTransaction();
        } finally {
            // This runs on every path. An error here is only logged and does not change the
            // returned value.
            try {
                database.endTransaction();
            } catch (Exception e) {
                Log.e(TAG, "Error cerrando la conexion", e);
            }
        }
        return successfulStored;
    }

    /**
     * Save a Vehicle in the database
     *
     * @param vehicle  vehicle object to be saved
     * @param database database handler
     * @return long, row id of the inserted vehicle
     * <see>Long.class</see>
     */
    public long saveAVehicle(Vehicle vehicle, SQLiteDatabase database){
        // The caller owns the transaction, so this method neither begins nor ends one. _id is not
        // written. The result is the new row id, or -1 if the insert failed.
        insertValues = new ContentValues();
        insertValues.put("vehicle_id", vehicle.getVehicleId());
        insertValues.put("brand", vehicle.getBrand());
        insertValues.put("model", vehicle.getModel());
        insertValues.put("color", vehicle.getColor());
        insertValues.put("tag_number", vehicle.getTagNumber());
        insertValues.put("year", vehicle.getYear());
        insertValues.put("warning_count", vehicle.getWarningCount());
        insertValues.put("penalty_count", vehicle.getPenaltyCount());
        return database.insert("vehicle_info", null, insertValues);
    }

    /**
     * Save the vehicles in the list, adding their warnings and penalties to the ones
     * of the vehicles already stored
     *
     * @param vehicleListToSave list of vehicles to save
     * @return boolean, if the process storing the vehicles was successful or not
     * <see>Boolean.class</see>
     */
    public Boolean saveVehiclesInCitation(List<Vehicle> vehicleListToSave) {
        boolean saveProcessEndSuccessfully = false;
        try {
            // vehiclesCount returns 0 both for an empty table and on a read error. Either case
            // takes the full-replace branch below.
            int vehiclesInDB = vehiclesCount();
            if(vehiclesInDB > 0) {
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();

                for (Vehicle vehicleToSave : vehicleListToSave) {
                    // Long.parseLong throws on a null or non-numeric vehicle id. The catch below
                    // then ends the transaction without marking it successful, so no vehicle of
                    // this batch is kept and false is returned.
                    Vehicle vehicleAlreadyStored = getVehicleByID(Long.parseLong(vehicleToSave.getVehicleId()));
                    if (vehicleAlreadyStored != null) {
                        // Counts are added, not replaced. For example, 2 stored warnings plus 1
                        // incoming gives 3, and the incoming bean also ends up holding 3.
                        updateWarningsAndPenaltiesOfTheVehicle(vehicleToSave, vehicleAlreadyStored, database);
                    } else {
                        saveAVehicle(vehicleToSave, database);
                    }
                }
                saveProcessEndSuccessfully = true;
                database.setTransactionSuccessful();
            }else{
                // When the table is empty, the whole list is written by fillVehiclesInfoTable in
                // its own transaction, and its result is returned as is.
                saveProcessEndSuccessfully = fillVehiclesInfoTable(vehicleListToSave);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error saving the vehicles info", e);
            try {
                database.endTransaction();
            } catch (Exception e2) {
            }
        } finally {
            // Errors while ending the transaction are ignored. The result only says whether the
            // loop finished.
            try {
                database.endTransaction();
            } catch (Exception e) {
            }
        }
        return saveProcessEndSuccessfully;
    }

    /**
     * Store a vehicle in the database
     *
     * @param vehicle vehicle to Store
     */
    public void createAVehicle(Vehicle vehicle) {
        // No transaction is used. vehicle_id is not written, so getVehicleByID cannot match this
        // row. Failures are only logged and the caller gets no result.
        try {
            database = dbHelper.getWritableDatabase();
            insertValues = new ContentValues();
            insertValues.put("brand", vehicle.getBrand());
            insertValues.put("model", vehicle.getModel());
            insertValues.put("color", vehicle.getColor());
            insertValues.put("tag_number", vehicle.getTagNumber());
            insertValues.put("year", vehicle.getYear());
            insertValues.put("warning_count", vehicle.getWarningCount());
            insertValues.put("penalty_count", vehicle.getPenaltyCount());
            database.insert("vehicle_info", null, insertValues);
            Log.i(TAG, "vehicle data successfully stored in db");
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * update the violation status of the vehicle
     *
     * @param severityTypeId the severity of the citation (1 warning, 2 penalty)
     * @param vehicle      vehicle bean to update
     */
    public void updateVehicleCitationStatus(int severityTypeId, Vehicle vehicle) {
        // The new count is the bean's count plus one, not the stored count plus one. A bean
        // holding 4 warnings writes 5 whatever the row holds, and the bean itself stays at 4. The
        // row is matched on _id, so the bean must come from a query of this table. Only types 1
        // and 2 put a value.
        database = dbHelper.getWritableDatabase();
        String table = "vehicle_info";
        ContentValues dataToUpdate = new ContentValues();
        switch (severityTypeId) {
            case T4SSGlobalValues.SEVERITY_WARNING:
                dataToUpdate.put("warning_count", vehicle.getWarningCount() + 1);
                break;
            case T4SSGlobalValues.SEVERITY_PENALTY:
                dataToUpdate.put("penalty_count", vehicle.getPenaltyCount() + 1);
                break;
            default:
                break;
        }
        String whereClause = "_id=?";
        String[] arguments = {vehicle.getVehicleIdInBD() + ""};
        database.update(table, dataToUpdate, whereClause, arguments);

    }

    /**
     * Update the fields of the vehicle
     *
     * @param newVehicle the new data
     * @param oldVehicle the data currently stored
     * @param database   database handler
     */
    public void updateWarningsAndPenaltiesOfTheVehicle(Vehicle newVehicle, Vehicle oldVehicle, SQLiteDatabase database) {
        String table = "vehicle_info";
        ContentValues dataToUpdate = new ContentValues();
        // This matches on vehicle_id rather than _id, so every row with that id gets the summed
        // counts. It runs on the caller's database handle and transaction.
        newVehicle.setWarningCount(newVehicle.getWarningCount() + oldVehicle.getWarningCount());
        dataToUpdate.put("warning_count", newVehicle.getWarningCount());
        newVehicle.setPenaltyCount(newVehicle.getPenaltyCount() + oldVehicle.getPenaltyCount());
        dataToUpdate.put("penalty_count", newVehicle.getPenaltyCount());
        String whereClause = "vehicle_id=?";
        String[] arguments = {newVehicle.getVehicleId() + ""};
        database.update(table, dataToUpdate, whereClause, arguments);
    }

    /**
     * Retrieves all the vehicles from the device DB
     *
     * @return List<Vehicle> a list with the vehicles in the system
     * see <Vehicle.class></Vehicle.class>}
     */
    public List<Vehicle> getVehicles() {
        // Returns null, not an empty list, when the table is empty or the read fails.
        List<Vehicle> vehicleList = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            final String[] projection = getVehicleProjection();
            resultSet = database.query("vehicle_info", projection, null, null, null, null, null);
            if (resultSet.moveToFirst()) {
                vehicleList = new ArrayList<>();
                do {
                    vehicleList.add(getVehicle(resultSet));
                } while (resultSet.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving vehicles information from the device db", e);
        } finally {
            closeResultSet(resultSet);
        }
        return vehicleList;
    }

    /**
     * Retrieves the count of vehicles stored in the DB
     *
     * @return int with the vehicles stored in the DB
     */
    public int vehiclesCount() {
        // This counts by fetching all rows. A read error also yields 0.
        int count = 0;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            final String[] projection = getVehicleProjection();
            resultSet = database.query("vehicle_info", projection, null, null, null, null, null);
            count = resultSet.getCount();
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving vehicles information from the device db", e);
        } finally {
            closeResultSet(resultSet);
        }
        return count;
    }

    /**
     * Retrieves a Vehicle from the system by their tagNumber
     *
     * @param tagNumber tagNumber of the vehicle to retrieve the info
     * @return Vehicle a vehicle with the located vehicle
     * see <Vehicle.class></Vehicle.class>}
     */

    public Vehicle getVehicleByTagNumber(String tagNumber) {
        // If several rows share the tag number, the first one returned is used. Returns null when
        // none matches, when the read fails, or when the tag number is null, since that also fails
        // inside the try.
        Vehicle vehicle = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            final String[] projection = getVehicleProjection();
            final String whereClause = "tag_number=?";
            final String[] arguments = new String[]{
                    tagNumber
            };
            resultSet = database.query("vehicle_info", projection, whereClause, arguments, null, null, null);
            if (resultSet.moveToFirst()) {
                vehicle = getVehicle(resultSet);
            } else {
                Log.d(TAG, "There is no vehicle for the tag number: " +  tagNumber);
            }
        } catch (Exception e) {
            Log.e(TAG, "Looking for a vehicle by his tag number", e);
        } finally {
            closeResultSet(resultSet);
        }
        return vehicle;
    }

    /**
     * Retrieves a Vehicle from the system.
     *
     * @param vehicleId id of the vehicle to look for
     * @return Vehicle a vehicle if found or null.
     */
    public Vehicle getVehicleByID(Long vehicleId) {
        // The id is bound as text. A null id fails at longValue inside the try, so the method
        // returns null.
        Vehicle vehicle = null;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            final String[] projection = getVehicleProjection();
            final String whereClause = "vehicle_id=?";
            final String[] arguments = new String[]{
                    vehicleId.longValue() + ""
            };
            resultSet = database.query("vehicle_info", projection, whereClause, arguments, null, null, null);
            if (resultSet.moveToFirst()) {
                vehicle = getVehicle(resultSet);
            } else {
                Log.d(TAG, "There is no vehicle for the ID number: " +  vehicleId);
            }
        } catch (Exception e) {
            Log.e(TAG, "Looking for a vehicle by his ID number", e);
        } finally {
            closeResultSet(resultSet);
        }
        return vehicle;
    }

    /**
     * Close the cursor if it's not closed and not in null
     *
     * @param resultSet the cursor to be closed
     */
    private void closeResultSet(Cursor resultSet) {
        // This tolerates null so the finally blocks can call it when the query threw before the
        // cursor was assigned.
        if (resultSet != null && !resultSet.isClosed()) {
            resultSet.close();
        }
    }
}
