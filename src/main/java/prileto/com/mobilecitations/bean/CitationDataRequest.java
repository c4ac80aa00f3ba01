/*
 * Flat request body for sending one citation, mapped to JSON keys through Gson annotations. Most
 * ids, the coordinates and the date travel as strings, while status, severity and
 * store_locations_id are ints and the citation id is a nullable Integer. The violator, vehicle and
 * home or business are nested as the same beans used elsewhere. Violations are sent as
 * CitationsRelationViolation rows, each carrying a violation id and its value, rather than as full
 * Violation objects. Several of these requests can be batched in the list held by
 * CitationsRequest.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CitationDataRequest extends AppBean {
    /**
     * Identifiers are held as strings and written as JSON strings, so the receiver gets quoted
     * values such as "12" rather than the number 12.
     */
    @SerializedName("device_id")
    private String                      deviceId;
    @SerializedName("user_id")
    private String                      userId;
    /**
     * Coordinates are also strings, so no rounding or parsing happens here; whatever text the
     * caller sets is sent unchanged.
     */
    @SerializedName("location_lat")
    private String                      locationLat;
    @SerializedName("location_lng")
    private String                      locationLng;
    @SerializedName("citation_type_id")
    private String                      citationTypeId;
    @SerializedName("store_id")
    private String                      storeId;
    @SerializedName("business_id")
    private String                      businessId;

    @SerializedName("description")
    private String                      description;
    @SerializedName("citation_number")
    private String                      citationNumber;
    @SerializedName("document_type")
    private String                      documentType;

    /**
     * The date is free text, and this class neither checks nor formats it.
     */
    @SerializedName("citation_date")
    private String                      citationDate;

    /**
     * A primitive int, so if it is never set it is sent as 0 rather than left out.
     */
    @SerializedName("store_locations_id")
    private int store_locations_id;


    @SerializedName("violator")
    private DriverInfoLicense           violator;

    @SerializedName("vehicle")
    private Vehicle                     vehicle;

    /**
     * Each entry pairs a violation id with its data value. The list is held by reference; if it is
     * never set it stays null, and Gson's default settings then omit the key.
     */
    @SerializedName("violations")
    private List<CitationsRelationViolation> violations;

    @SerializedName("home_or_business")
    private BusinessOrHouseInfo         businessOrHouseInfo;
    /**
     * Starts at 0, whereas Citation.statusId starts at T4SSGlobalValues.PAID_STATUS, so a status
     * taken from a Citation has to be copied over explicitly.
     */
    @SerializedName("status_id")
    private int                         statusId;
    /**
     * A boxed Integer, so it can stay null; Gson's default settings then send the request with no
     * citation_id key at all.
     */
    @SerializedName("citation_id")
    private Integer                     citationId;
    /**
     * Like statusId, this is a primitive int that is sent as 0 when never set.
     */
    @SerializedName("citation_severity_id")
    private int                         citationSeverityId;
    @SerializedName("extra_details")
    private String                      extraDetails;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLng() {
        return locationLng;
    }

    public void setLocationLng(String locationLng) {
        this.locationLng = locationLng;
    }

    public String getCitationTypeId() {
        return citationTypeId;
    }

    public void setCitationTypeId(String citationTypeId) {
        this.citationTypeId = citationTypeId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * Retorna la descripcion de la citacion
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the citationNumber
     */
    public String getCitationNumber() {
        return citationNumber;
    }

    /**
     * @param citationNumber the citationNumber to set
     */
    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
    }

    /**
     * @return the citationDate
     */
    public String getCitationDate() {
        return citationDate;
    }

    /**
     * @param citationDate the citationDate to set
     */
    public void setCitationDate(String citationDate) {
        this.citationDate = citationDate;
    }

    /**
     * @return the violator
     */
    public DriverInfoLicense getViolator() {
        return violator;
    }

    /**
     * @param violator the violator to set
     */
    public void setViolator( DriverInfoLicense violator) {
        this.violator = violator;
    }

    /**
     * @return the vehicle
     */
    public Vehicle getVehicle() {
        return vehicle;
    }

    /**
     * @param vehicle the vehicle to set
     */
    public void setVehicle( Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public List<CitationsRelationViolation> getViolations() {
        return violations;
    }

    public void setViolations(List<CitationsRelationViolation> violations) {
        this.violations = violations;
    }

    /**
     * @return the homeOrBusinessInfo
     */
    public BusinessOrHouseInfo getBusinessOrHouseInfo() {
        return businessOrHouseInfo;
    }

    /**
     * @param businessOrHouseInfo the homeOrBusiness to set
     */
    public void setBusinessOrHouseInfo( BusinessOrHouseInfo businessOrHouseInfo){

        this.businessOrHouseInfo = businessOrHouseInfo;
    }

    /**
     * @param documentType the documentType to set
     */
    public void setDocumentType( String documentType ) {
        this.documentType = documentType;
    }

    public String getDocumentType() {
        return documentType;
    }

    /**
     * @return the statusId
     */
    public int getStatusId() {
        return statusId;
    }

    /**
     * @param statusId the statusId to set
     */
    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    /**
     * @return the citationId
     */
    public Integer getCitationId() {
        return citationId;
    }

    /**
     * @param citationId the citationId to set
     */
    public void setCitationId( Integer citationId ) {
        this.citationId = citationId;
    }

    /**
     * @return the citationSeverityId
     */
    public int getCitationSeverityId() {
        return citationSeverityId;
    }

    /**
     * @param citationSeverityId the citationSeverityId to set
     */
    public void setCitationSeverityId(int citationSeverityId) {
        this.citationSeverityId = citationSeverityId;
    }

    public String getExtraDetails() {
        return extraDetails;
    }

    public void setExtraDetails(String extraDetails) {
        this.extraDetails = extraDetails;
    }

    /**
     * These accessors keep the underscored field name, so the property reads as store_locations_id
     * both here and in the JSON.
     */
    public int getStore_locations_id() {
        return store_locations_id;
    }

    public void setStore_locations_id(int store_locations_id) {
        this.store_locations_id = store_locations_id;
    }
}
