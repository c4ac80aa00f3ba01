/*
 * Stores citations in the local SQLite table citations_info and rebuilds them as Citation objects.
 * Other screens reach it through the shared instance from getInstance. On save,
 * saveCitationInSystem stamps the citation with the session officer, the current date and the
 * device location, then calls fillCitationsTable. After that it records the sequence number, the
 * violation rows and the images through the other DAOs. On read, getAllCitationsSystem walks a
 * cursor and passes each row to generateACitationFromResultSet. That method adds the row's
 * violations and resolves its home or business from HomeOrBusinessDAO, falling back to configured
 * default address values.
 */
package prileto.com.mobilecitations.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import prileto.com.mobilecitations.bean.BusinessConfiguration;
import prileto.com.mobilecitations.bean.BusinessOrHouseInfo;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.CitationType;
import prileto.com.mobilecitations.bean.CitationsRelationViolation;
import prileto.com.mobilecitations.bean.DriverInfoLicense;
import prileto.com.mobilecitations.bean.StoreLocations;
import prileto.com.mobilecitations.bean.StorePrimaryInfo;
import prileto.com.mobilecitations.bean.Vehicle;
import prileto.com.mobilecitations.bean.Violation;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.LocationUtil;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

public class CitationsInfoDAO {

    public static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Reassigned at the start of every public database method, so it always holds the handle from
     * the latest call rather than one opened once.
     */
    private SQLiteDatabase database;
    private MobilCitationDBHelper dbHelper;
    /**
     * Rebuilt from scratch on each fillCitationsTable call, so values from an earlier insert never
     * carry into the next one.
     */
    private ContentValues insertValues;
    /**
     * The single shared instance; it is created on the first getInstance call and reused by every
     * later call.
     */
    private static CitationsInfoDAO citationsInfoDAO;
    /**
     * The context from the first getInstance call; generateACitationFromResultSet uses it to reach
     * HomeOrBusinessDAO.
     */
    private Context mContext;

    /**
     * Static and refreshed on every getInstance call, even when the singleton already exists;
     * getBusinessOrHouseDefaultInformation reads default address settings through it.
     */
    private static BusinessConfigurationDAO businessConfigurationDAO;

    /**
     * Private so that instances come only from getInstance; the helper is built once with the
     * first caller's context.
     */
    private CitationsInfoDAO(Context context) {
        dbHelper = new MobilCitationDBHelper(context);
        mContext = context;
    }

    /**
     * @param context
     * @return CitationsInfoDAO
     */
    public static CitationsInfoDAO getInstance(Context context) {
        // Runs before the null check, so the configuration DAO is refreshed with the caller's
        // context even when the singleton is reused.
        businessConfigurationDAO = BusinessConfigurationDAO.getIntance(context);
        if (citationsInfoDAO == null) {
            citationsInfoDAO = new CitationsInfoDAO(context);
        }
        return citationsInfoDAO;
    }

    /**
     * Delete all the citations store in system
     */
    public void deleteAllCitationsTable() {
        // Passing null for both the where clause and its arguments makes the delete remove every
        // row of citations_info.
        database = dbHelper.getWritableDatabase();
        database.delete("citations_info", null, null);
    }

    /**
     * Gets the column names
     */
    private String[] getCitationInfoProjection() {
        // Rows are read by column name through getColumnIndex, so order here does not matter.
        // Every column that generateACitationFromResultSet reads must be listed, or the lookup
        // returns -1 and the read fails.
        String[] projection = {
                "_id",
                "citation_number",
                "citation_type_id",
                "driver_name",
                "driver_lastname",
                "driver_middlename",
                "driver_state",
                "driver_address",
                "driver_city",
                "driver_zip_code",
                "driver_country",
                "driver_eye_color",
                "driver_license_number",
                "driver_sex",
                "driver_dob",
                "driver_license_issued_date",
                "driver_license_expire_date",
                "driver_heigth",
                "driver_email",
                "vehicle_brand",
                "vehicle_tag_number",
                "vehicle_model",
                "vehicle_color",
                "vehicle_year",
                "home_or_bussiness_id",
                "home_or_bussiness_number",
                "home_or_bussiness_address",
                "home_or_bussiness_city",
                "home_or_bussiness_zip",
                "citation_date",
                "store_id",
                "citation_latitude",
                "citation_longitude",
                "store_locations_id",
                "document_type",
                "citation_status",
                "extra_details",
                "citation_severity_id",
                "officer_id"
        };

        return projection;
    }

    /**
     * @param resultSet
     * @return Citation
     */
    private Citation generateACitationFromResultSet(Cursor resultSet, StorePrimaryInfo storePrimaryInfo, CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO) {
        // Expects the cursor to be positioned on a valid row; it reads only that row and never
        // moves the cursor.
        Citation citation = new Citation();

        citation.setCitationNumber(resultSet.getString(
                resultSet.getColumnIndex("citation_number")));
        citation.setCitationDate(resultSet.getString(
                resultSet.getColumnIndex("citation_date")));
        citation.setCitationLat(resultSet.getString(
                resultSet.getColumnIndex("citation_latitude")));
        citation.setCitationLong(resultSet.getString(
                resultSet.getColumnIndex("citation_longitude")));
        citation.setCitationSeverityID(resultSet.getInt(
                resultSet.getColumnIndex("citation_severity_id")));
        citation.setStatusId(resultSet.getInt(
                resultSet.getColumnIndex("citation_status")));
        citation.setExtra_details(resultSet.getString(
                resultSet.getColumnIndex("extra_details")));
        citation.setCitationDocumentType(resultSet.getString(
                resultSet.getColumnIndex("document_type")));
        citation.setOfficerID(resultSet.getInt(
                resultSet.getColumnIndex("officer_id")));

        // Only the type id is restored; the rest of the CitationType is left at its defaults.
        CitationType citationType = new CitationType();
        citationType.setCitationTypeId(resultSet.getInt(
                resultSet.getColumnIndex("citation_type_id")));
        citation.setCitationType(citationType);

        DriverInfoLicense driverInfoLicense = new DriverInfoLicense();
        // A violator id is not kept in citations_info, so it is explicitly set to null on reload.
        driverInfoLicense.setViolator_id(null);
        driverInfoLicense.setFirstName(resultSet.getString(
                resultSet.getColumnIndex("driver_name")));
        driverInfoLicense.setLastName(resultSet.getString(
                resultSet.getColumnIndex("driver_lastname")));
        driverInfoLicense.setMiddleName(resultSet.getString(
                resultSet.getColumnIndex("driver_middlename")));
        driverInfoLicense.setState(resultSet.getString(
                resultSet.getColumnIndex("driver_state")));
        driverInfoLicense.setAddress(resultSet.getString(
                resultSet.getColumnIndex("driver_address")));
        driverInfoLicense.setCity(resultSet.getString(
                resultSet.getColumnIndex("driver_city")));
        driverInfoLicense.setZipCode(resultSet.getString(
                resultSet.getColumnIndex("driver_zip_code")));
        driverInfoLicense.setCountry(resultSet.getString(
                resultSet.getColumnIndex("driver_country")));
        driverInfoLicense.setEyeColor(resultSet.getString(
                resultSet.getColumnIndex("driver_eye_color")));
        driverInfoLicense.setDriverLicenseNumber(resultSet.getString(
                resultSet.getColumnIndex("driver_license_number")));
        driverInfoLicense.setSex(resultSet.getString(
                resultSet.getColumnIndex("driver_sex")));
        driverInfoLicense.setdOB(resultSet.getString(
                resultSet.getColumnIndex("driver_dob")));
        driverInfoLicense.setLicenseIssuedDate(resultSet.getString(
                resultSet.getColumnIndex("driver_license_issued_date")));
        driverInfoLicense.setLicenseExpirationDate(resultSet.getString(
                resultSet.getColumnIndex("driver_license_expire_date")));
        driverInfoLicense.setHeight(resultSet.getString(
                resultSet.getColumnIndex("driver_heigth")));
        driverInfoLicense.setViolatorEmail(resultSet.getString(
                resultSet.getColumnIndex("driver_email")));
        citation.setOffenderDetails(driverInfoLicense);

        StoreLocations storeLocations = new StoreLocations();
        storeLocations.setStoreLocationsId(resultSet.getInt(
                resultSet.getColumnIndex("store_locations_id")));
        citation.setStoreLocation(storeLocations);

        Vehicle vehicle = new Vehicle();
        vehicle.setBrand(resultSet.getString(
                resultSet.getColumnIndex("vehicle_brand")));
        vehicle.setTagNumber(resultSet.getString(
                resultSet.getColumnIndex("vehicle_tag_number")));
        vehicle.setColor(resultSet.getString(
                resultSet.getColumnIndex("vehicle_color")));
        vehicle.setModel(resultSet.getString(
                resultSet.getColumnIndex("vehicle_model")));
        vehicle.setYear(resultSet.getString(
                resultSet.getColumnIndex("vehicle_year")));
        citation.setVehicleDetails(vehicle);

        // Issues one query per citation against the relation table, keyed by citation number, so
        // loading N citations runs N extra queries.
        citation.setListViolationsId(getViolationsIdRelCitation(citation.getCitationNumber(), citationsRelationShipViolationsDAO));
        // The same StorePrimaryInfo object is attached to every citation built during one
        // getAllCitationsSystem call.
        citation.setStorePrimaryInfo(storePrimaryInfo);


        BusinessOrHouseInfo businessOrHouseInfo = null;
        // The stored home or business id is looked up first; the address text is only consulted if
        // this lookup finds nothing.
        Long homeOrBusinessIDSelected = resultSet.getLong(resultSet.getColumnIndex("home_or_bussiness_id"));
        HomeOrBusinessDAO homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(mContext);
        businessOrHouseInfo = homeOrBusinessDAO.getHomeOrBusinessByID(homeOrBusinessIDSelected);


        // Whichever lookup succeeds, the result is given the current store id, overriding whatever
        // store it came with.
        if(businessOrHouseInfo != null){
            businessOrHouseInfo.setStoreId(storePrimaryInfo.getStoreId());
            citation.setBusinessOrHouseInfo(businessOrHouseInfo);
        }else {
            // Second attempt: match the saved address text against known homes or businesses.
            String addressSelectedString = resultSet.getString(resultSet.getColumnIndex("home_or_bussiness_address"));
            businessOrHouseInfo = homeOrBusinessDAO.getHomeOrBusinessByAddress(addressSelectedString);
            if(businessOrHouseInfo != null) {
                businessOrHouseInfo.setStoreId(storePrimaryInfo.getStoreId());
            }else {
                // Last resort builds a record from configuration defaults; this can return null,
                // and the citation then carries a null BusinessOrHouseInfo.
                businessOrHouseInfo = getBusinessOrHouseDefaultInformation(addressSelectedString, storePrimaryInfo.getStoreId());
            }
            citation.setBusinessOrHouseInfo(businessOrHouseInfo);
        }

        return citation;
    }

    /**
     * save a citation object in the device db
     *
     * @param citation
     * @return Boolean
     */
    public Boolean fillCitationsTable(Citation citation) {

        // Stays false unless insertOrThrow returns, because every failure path lands in the catch
        // before the assignment.
        Boolean saved_successfully = false;

        try {
            database = dbHelper.getWritableDatabase();
            // The insert runs in a transaction. It commits only if setTransactionSuccessful is
            // reached, and endTransaction in the finally block rolls back otherwise.
            database.beginTransaction();

            insertValues = new ContentValues();

            insertValues.put("citation_number", citation.getCitationNumber());
            insertValues.put("citation_type_id", citation.getCitationType().getCitationTypeId());
            insertValues.put("officer_id", citation.getOfficerID());

            // The citation type decides which column groups are written. Columns a branch skips
            // are left out of the insert and take the table's default. For example, a vehicle
            // citation writes no driver_* columns and no document_type.
            switch (citation.getCitationType().getCitationTypeId()) {

                case T4SSGlobalValues.CITATION_TYPE_OFFENDER:// violator
                    insertValues.put("driver_name", citation.getOffenderDetails().getFirstName());
                    insertValues.put("driver_lastname", citation.getOffenderDetails().getLastName());
                    insertValues.put("driver_middlename", citation.getOffenderDetails().getMiddleName());
                    insertValues.put("driver_state", citation.getOffenderDetails().getState());
                    insertValues.put("driver_address", citation.getOffenderDetails().getAddress());
                    insertValues.put("driver_city", citation.getOffenderDetails().getCity());
                    insertValues.put("driver_zip_code", citation.getOffenderDetails().getZipCode());
                    insertValues.put("driver_country", citation.getOffenderDetails().getCountry());
                    insertValues.put("driver_eye_color", citation.getOffenderDetails().getEyeColor());
                    insertValues.put("driver_license_number", citation.getOffenderDetails().getDriverLicenseNumber());
                    insertValues.put("driver_sex", citation.getOffenderDetails().getSex());
                    insertValues.put("driver_dob", citation.getOffenderDetails().getdOB());
                    insertValues.put("driver_license_issued_date", citation.getOffenderDetails().getLicenseIssuedDate());
                    insertValues.put("driver_license_expire_date", citation.getOffenderDetails().getLicenseExpirationDate());
                    insertValues.put("driver_heigth", citation.getOffenderDetails().getHeight());
                    insertValues.put("driver_email", citation.getOffenderDetails().getViolatorEmail());
                    insertValues.put("vehicle_brand", citation.getVehicleDetails().getBrand());
                    insertValues.put("vehicle_tag_number", citation.getVehicleDetails().getTagNumber());
                    insertValues.put("vehicle_model", citation.getVehicleDetails().getModel());
                    insertValues.put("vehicle_color", citation.getVehicleDetails().getColor());
                    insertValues.put("vehicle_year", citation.getVehicleDetails().getYear());

                    insertValues.put("document_type", citation.getCitationDocumentType());

                    // For offender and vehicle citations the property columns are optional and
                    // only written when a BusinessOrHouseInfo is attached.
                    if (citation.getBusinessOrHouseInfo() != null) {
                        insertValues.put("home_or_bussiness_id",
                                citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
                        insertValues.put("home_or_bussiness_number",
                                citation.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
                        insertValues.put("home_or_bussiness_address",
                                citation.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
                        insertValues.put("home_or_bussiness_city",
                                citation.getBusinessOrHouseInfo().getCityBusinessOrHouse());
                        insertValues.put("home_or_bussiness_zip",
                                citation.getBusinessOrHouseInfo().getZipBusinessOrHouse());

                    }

                    break;

                case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:// vehicle
                    insertValues.put("vehicle_brand", citation.getVehicleDetails().getBrand());
                    insertValues.put("vehicle_tag_number", citation.getVehicleDetails().getTagNumber());
                    insertValues.put("vehicle_model", citation.getVehicleDetails().getModel());
                    insertValues.put("vehicle_color", citation.getVehicleDetails().getColor());
                    insertValues.put("vehicle_year", citation.getVehicleDetails().getYear());

                    if (citation.getBusinessOrHouseInfo() != null) {
                        insertValues.put("home_or_bussiness_id",
                                citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
                        insertValues.put("home_or_bussiness_number",
                                citation.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
                        insertValues.put("home_or_bussiness_address",
                                citation.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
                        insertValues.put("home_or_bussiness_city",
                                citation.getBusinessOrHouseInfo().getCityBusinessOrHouse());
                        insertValues.put("home_or_bussiness_zip",
                                citation.getBusinessOrHouseInfo().getZipBusinessOrHouse());

                    }

                    break;

                // Here BusinessOrHouseInfo is dereferenced without a check. A null value throws,
                // the catch logs it, and the method returns false with nothing committed.
                case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:// citation to resident
                    insertValues.put("home_or_bussiness_id",
                            citation.getBusinessOrHouseInfo().getBusinessOrHouseID());
                    insertValues.put("home_or_bussiness_number",
                            citation.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
                    insertValues.put("home_or_bussiness_address",
                            citation.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
                    insertValues.put("home_or_bussiness_city",
                            citation.getBusinessOrHouseInfo().getCityBusinessOrHouse());
                    insertValues.put("home_or_bussiness_zip",
                            citation.getBusinessOrHouseInfo().getZipBusinessOrHouse());

                    break;
                // Any other type id writes only the common columns below.
                default:
                    break;
            }

            // These common columns are written for every citation type, so the citation must carry
            // a StorePrimaryInfo or the insert is abandoned through the catch.
            insertValues.put("store_id", citation.getStorePrimaryInfo().getStoreId());
            insertValues.put("citation_date", citation.getCitationDate());
            insertValues.put("citation_latitude", citation.getCitationLat());
            insertValues.put("citation_longitude", citation.getCitationLong());
            // Business or home citations skip store_locations_id, so getStoreLocation may be null
            // for that type without failing.
            if (citation.getCitationType().getCitationTypeId() != T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME) {
                insertValues.put("store_locations_id", citation.getStoreLocation().getStoreLocationsId());
            }
            insertValues.put("citation_severity_id", citation.getCitationSeverityID());
            insertValues.put("citation_status", citation.getStatusId());
            insertValues.put("extra_details", citation.getExtra_details());

            // A row the database refuses throws here, so the save returns false.
            database.insertOrThrow("citations_info", null, insertValues);
            saved_successfully = true;
            Log.i(TAG, "Citations info data successfully stored in db");

            // Marked only after a successful insert; reaching endTransaction without this call
            // undoes the insert.
            database.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e(TAG, "Error saving the relation citation", e);
        }finally {
            try {
                // Wrapped separately so a failure while ending the transaction is logged and does
                // not replace the result already computed.
                database.endTransaction();
            }catch(Exception e){
                Log.e(TAG,"Error cerrando la conexion", e);
            }

        }

        return saved_successfully;
    }

    /**
     * get all the citation objects from db
     *
     * @return List<Citation>
     */
    public List<Citation> getAllCitationsSystem(Context context) {

        Cursor resultSet = null;
        // Stays null when the table is empty or the query fails, so callers get null rather than
        // an empty list in both cases.
        List<Citation> citationsList = null;

        try {

            database = dbHelper.getReadableDatabase();

            String[] projection = getCitationInfoProjection();

            resultSet = database.query(
                    "citations_info",  // The table to query
                    projection,                               // The columns to return
                    null,                                // The columns for the WHERE clause
                    null,                            // The values for the WHERE clause
                    null,                                     // don't group the rows
                    null,                                     // don't filter by row groups
                    null                                 // The sort order
            );

            // moveToFirst returns false on an empty result, which skips creating the list and the
            // helper DAOs.
            if (resultSet.moveToFirst()) {
                StoreInfoDAO storeInfoDAO = StoreInfoDAO.getIntance(context);
                CitationsRelationShipViolationsDAO crvDAO = CitationsRelationShipViolationsDAO.getInstance(context);
                citationsList = new ArrayList<Citation>();
                // The store info is fetched once and shared by all rows, since every citation here
                // is attached to the same current store.
                StorePrimaryInfo storePrimaryInfo = storeInfoDAO.getStoreInfo();

                do {

                    Citation citation = generateACitationFromResultSet(resultSet, storePrimaryInfo, crvDAO);
                    citationsList.add(citation);

                } while (resultSet.moveToNext());

            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving citations information from the device db", e);
        } finally {
            // close the cursor
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }

        }

        // The cursor has been closed by now. Callers must handle null, and any row that threw
        // mid-loop ends the loop with only earlier rows in the list.
        return citationsList;
    }

    /**
     * verify if exists citation saved in this device
     *
     * @return boolean
     */
    public boolean existsRegisterInTableCitations() {
        Boolean resultSaved = false;
        Cursor resultSet = null;
        try {
            database = dbHelper.getReadableDatabase();
            // COUNT(*) always yields exactly one row, so the answer is decided by the single
            // integer in column 0.
            resultSet = database.rawQuery("SELECT COUNT(*) FROM citations_info", null);

            if (resultSet != null && resultSet.moveToFirst()) {
                int countRegister = resultSet.getInt(0);
                // A count of 0 keeps the result false; any positive count makes it true.
                if (countRegister > 0) {
                    resultSaved = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error retrieving row citation information from the device db", e);
        } finally {
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }
        }
        // A query failure is logged and reported as false, the same as an empty table.
        return resultSaved;
    }

    /**
     * @param citationNumber
     * @return listViolationsID
     */
    private List<CitationsRelationViolation> getViolationsIdRelCitation(String citationNumber, CitationsRelationShipViolationsDAO crvDAO) {
        // The DAO is passed in by the caller so one instance serves a whole batch of rows instead
        // of being fetched per citation.
        return crvDAO.getAllViolationByCitationNumber(citationNumber);
    }

    /**
     * Saves one citation and its dependent records in a fixed order. The citation row comes first,
     * then the sequence number, then the violation relations, and the images only after the
     * relations succeed. It overwrites the citation's officer, date and coordinates before
     * writing.
     */
    public Boolean saveCitationInSystem(Citation citation, Context context) {
        Boolean saved_successfully = false;
        SequenceTransactionDAO sequenceTransactionDAO = SequenceTransactionDAO.getInstance(context);
        CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(context);
        ImagesCitationDAO imagesCitationDAO = ImagesCitationDAO.getInstance(context);


        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
        // The officer id comes from the session value in shared preferences and replaces any
        // officer id already set on the citation.
        int officerId = sharedPreferenceUtil.getInt("USER_ID_IN_SESSION");
        citation.setOfficerID(officerId);
        // The citation date is always the moment of saving, formatted by MyUtil, regardless of any
        // date set earlier.
        String formatDate = MyUtil.formatDateSaveInCloud(new Date());
        citation.setCitationDate(formatDate);
        LocationUtil locationUtil = new LocationUtil();
        // When no location is available both coordinates are stored as the string "0" instead of
        // null.
        Location currentLocation = locationUtil.getLocationService(context);
        if (currentLocation != null) {
            citation.setCitationLat(String.valueOf(currentLocation.getLatitude()));
            citation.setCitationLong(String.valueOf(currentLocation.getLongitude()));
        } else {
            citation.setCitationLat("0");
            citation.setCitationLong("0");
        }
        // Goes through the shared singleton instance; everything after this depends on the
        // citation row being stored first.
        Boolean isRegisterCitation = citationsInfoDAO.fillCitationsTable(citation);
        if (isRegisterCitation) {
            // The sequence number is consumed only after a successful insert, so a failed save
            // does not advance it.
            sequenceTransactionDAO.registerASequenceNumber();
            List<CitationsRelationViolation> citationsRelationViolationList = new ArrayList<>();
            // Each violation becomes one relation row keyed by the citation number. For example, a
            // citation with three violations produces three rows sharing that number.
            for (Violation violation : citation.getViolationDetails()) {
                CitationsRelationViolation citationsRelationViolation = new CitationsRelationViolation();
                citationsRelationViolation.setCitationNumber(citation.getCitationNumber());
                citationsRelationViolation.setViolationId(violation.getViolationId());
                citationsRelationViolation.setViolationDataValue(violation.getViolationDataType().getValues());
                citationsRelationViolationList.add(citationsRelationViolation);
            }
            Boolean isRelationCitationViolation = citationsRelationShipViolationsDAO.fillCitationRelationViolation(citationsRelationViolationList);
            // When the relation rows fail, only a log line is written and the images are skipped.
            // The citation row stays saved.
            if (!isRelationCitationViolation) {
                Log.i(TAG, "Error registering relation citation and violations in DB");
            } else {
                imagesCitationDAO.saveImagesCitationInSystem(citation, context);
            }
            // True as soon as the citation row is stored, even if the relation rows or images were
            // not saved.
            saved_successfully = true;
        } else {
            // A failed citation insert skips the sequence, relation and image steps entirely and
            // returns false.
            Log.i(TAG, "Error registering citation in DB");
        }
        return saved_successfully;
    }

    /**
     * Builds a fallback property record from configuration entries, or returns null when
     * DEFAULT_ADDRESS_SET is "0". The given address text is kept and the owner name, zip, city and
     * type come from configuration.
     */
    public BusinessOrHouseInfo getBusinessOrHouseDefaultInformation(String addressSelectedString, int storeID) {
        BusinessOrHouseInfo defaultBusinessOrHouseInfo = null;
        BusinessConfiguration defaultConfig = businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_SET");
        // Any value other than "0", including null, counts as defaults being enabled. For example,
        // "1" builds the record and "0" returns null.
        if(!"0".equals(defaultConfig.getConfigValue())){
            defaultBusinessOrHouseInfo = new BusinessOrHouseInfo();
            defaultBusinessOrHouseInfo.setAddressBusinessOrHouse(addressSelectedString);
            String haveDefaultNameValues = businessConfigurationDAO.getConfigurationByConfigName(
                    "DEFAULT_ADDRESS_OWNER_NAME").getConfigValue();
            defaultBusinessOrHouseInfo.setOwnerName(haveDefaultNameValues);
            String haveDefaultZipValues = businessConfigurationDAO.getConfigurationByConfigName(
                    "DEFAULT_ADDRESS_ZIP_CODE").getConfigValue();
            defaultBusinessOrHouseInfo.setZipBusinessOrHouse(haveDefaultZipValues);
            String haveDefaultCityValues = businessConfigurationDAO.getConfigurationByConfigName(
                    "DEFAULT_ADDRESS_CITY").getConfigValue();
            defaultBusinessOrHouseInfo.setCityBusinessOrHouse(haveDefaultCityValues);
            String haveDefaultPropertyValue = businessConfigurationDAO.getConfigurationByConfigName(
                    "DEFAULT_ADDRESS_TYPE").getConfigValue();
            // The DEFAULT_ADDRESS_TYPE value is parsed as an integer. A non-numeric entry throws
            // NumberFormatException out of this method and into the caller.
            defaultBusinessOrHouseInfo.setTypeOfProperty(Integer.parseInt(haveDefaultPropertyValue));
            // A default record starts with no warnings and no penalties.
            defaultBusinessOrHouseInfo.setWarningCount(0);
            defaultBusinessOrHouseInfo.setPenaltyCount(0);
            defaultBusinessOrHouseInfo.setStoreId(storeID);
        }
        // Null means no default is configured, and callers attach that null directly to the
        // citation.
        return defaultBusinessOrHouseInfo;
    }
}
