package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.global.T4SSGlobalValues;

/*Entidad de las citacion general *************/

public class Citation extends AppBean {

    /**
     * Full citation as exchanged in JSON, with the violator, vehicle, violations, store location
     * and home or business nested as objects.
     */
    @SerializedName("citation_id")
    private int                         citationId;
    @SerializedName("number")
    private String                      citationNumber;
    @SerializedName("document_type")
    private String                      documentType;
    @SerializedName("citation_type")
    private CitationType                citationType;
    @SerializedName("location_lat")
    private String                      citationLat;
    @SerializedName("location_lng")
    private String                      citationLong;
    @SerializedName("citation_date")
    private String                      citationDate;

    @SerializedName("violator")
    private DriverInfoLicense           offenderDetails;
    @SerializedName("vehicle")
    private Vehicle                     vehicleDetails;
    @SerializedName("violations")
    private List<Violation>             violationDetails;

    /**
     * getStoreLocation and getStore_location, and both setters, read and write this one field.
     */
    @SerializedName("store_location")
    private StoreLocations              store_location;

    private List<CitationsRelationViolation> listViolationsId;

    @SerializedName("home_or_business")
    private BusinessOrHouseInfo         businessOrHouseInfo;
    /**
     * A new citation starts with status 4 unless a setter or JSON replaces it.
     */
    @SerializedName("status_id")
    private int                         statusId = T4SSGlobalValues.PAID_STATUS;
    @SerializedName("citation_severity_id")
    private int                         citationSeverityID;
    /**
     * Keyed in JSON by its own field name, because it has no annotation.
     */
    private List<ImagesCitationInfo>    sceneEvidences;
    @SerializedName("store")
    private StorePrimaryInfo            storePrimaryInfo;
    @SerializedName("extra_details")
    private String                      extra_details;
    /**
     * Also keyed by its field name in JSON.
     */
    private int officerID;

    public List<CitationsRelationViolation> getListViolationsId() {
        return listViolationsId;
    }

    public void setListViolationsId(List<CitationsRelationViolation> listViolationsId) {
        // A null argument is stored as an empty list. The getter still returns null if this setter
        // was never called.
        this.listViolationsId = ( listViolationsId == null ) ? (new ArrayList<CitationsRelationViolation>()) : listViolationsId;
    }

    
    
    public StorePrimaryInfo getStorePrimaryInfo() {
        return storePrimaryInfo;
    }

    public void setStorePrimaryInfo(StorePrimaryInfo storePrimaryInfo) {
        this.storePrimaryInfo = storePrimaryInfo;
    }

    /**
     *
     * @return Detalle del infractor
     */
    public DriverInfoLicense getOffenderDetails() {
        return offenderDetails;
    }

    /**
     *
     * @param offenderDetails Detalle del infractor
     */
    public void setOffenderDetails( DriverInfoLicense offenderDetails) {
        this.offenderDetails = offenderDetails;
    }

    /**
     * Obtiene el Detalle de las violaciones en la citacion
     * @return
     */
    public List<Violation> getViolationDetails() {
        // Creates an empty list on first access and keeps it, so callers can add to the returned
        // list without a null check.
        if (violationDetails == null) {
            violationDetails = new ArrayList<>();
        }

        return violationDetails;
    }

    /**
     * Asigna el Detalle de las violaciones en la citacion
     * @param violationDetails
     */
    public void setViolationDetails( List<Violation> violationDetails ) {
        this.violationDetails = violationDetails;
    }

    /**
     *
     * @return Detalle del vehiculo
     */
    public Vehicle getVehicleDetails() {
        return vehicleDetails;
    }

    /**
     *
     * @param vehicleDetails Detalle del vehiculo
     */
    public void setVehicleDetails( Vehicle vehicleDetails) {
        this.vehicleDetails = vehicleDetails;
    }
    /**
     *
     * @return numero de la citacion
     */
    public String getCitationNumber(){
        return citationNumber;
    }
    /**
     *
     * @param citationNumber numero de la citacion
     */
    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
    }
    /**
     *
     * @return fecha de la citacion
     */
    public String getCitationDate() {
        return citationDate;
    }
    /**
     *
     * @param citationDate fecha de la citacion
     */
    public void setCitationDate(String citationDate) {
        this.citationDate = citationDate;
    }

    /**
     * Obtiene el arreglo de imagenes de la escena
     * @return
     */
    public List<ImagesCitationInfo> getSceneEvidences() {
        // Created lazily in the same way as the violation list, so the returned list is never
        // null.
        if ( sceneEvidences == null ) {
            sceneEvidences = new ArrayList<>();
        }

        return sceneEvidences;
    }
    /**
     * Asigna el arreglo de imagenes de la escena
     * @param sceneEvidences
     */
    public void setSceneEvidences( List<ImagesCitationInfo> sceneEvidences ) {
        this.sceneEvidences = sceneEvidences;
    }

    /**
     * @return the citationId
     */
    public int getCitationId() {
        return citationId;
    }

    /**
     * @param citationId the citationId to set
     */
    public void setCitationId(int citationId) {
        this.citationId = citationId;
    }

    /**
     * @return the homeOrBusinessInfo
     */
    public BusinessOrHouseInfo getBusinessOrHouseInfo() {
        return businessOrHouseInfo;
    }

    /**
     * @param businessOrHouseInfo homeOrBusiness to set
     */
    public void setBusinessOrHouseInfo( BusinessOrHouseInfo businessOrHouseInfo) {
        this.businessOrHouseInfo = businessOrHouseInfo;
    }

    /**
     * Obtiene el tipoo de citacion
     * @return
     */
    public CitationType getCitationType() {
        return citationType;
    }

    /**
     * Sets the type of the citation
     * @param citationType the citationType to set
     */
    public void setCitationType(CitationType citationType) {
        this.citationType = citationType;
    }

    /**
     * @return the citationLat
     */
    public String getCitationLat() {
        return citationLat;
    }

    /**
     * @param citationLat the citationLat to set
     */
    public void setCitationLat(String citationLat) {
        this.citationLat = citationLat;
    }

    /**
     * @return the citationLong
     */
    public String getCitationLong() {
        return citationLong;
    }

    /**
     * @param citationLong the citationLong to set
     */
    public void setCitationLong(String citationLong) {
        this.citationLong = citationLong;
    }

    /**
     * @return the citationDocumentType
     */
    public String getCitationDocumentType() {
        return documentType;
    }

    /**
     * @param citationCitationDocumentType the citationDocumentType to set
     */
    public void setCitationDocumentType(String citationCitationDocumentType) {
        // Writes the same documentType field as setDocumentType.
        this.documentType = citationCitationDocumentType;
    }

    /**
     * @return the documentType
     */
    public String getDocumentType() {
        return documentType;
    }

    /**
     * @param documentType the documentType to set
     */
    public void setDocumentType(String documentType) {
        this.documentType = documentType;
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
     * @return the citationSeverityID
     */
    public int getCitationSeverityID() {
        return citationSeverityID;
    }

    /**
     * @param citationSeverityID the citationSeverityID to set
     */
    public void setCitationSeverityID(int citationSeverityID) {
        this.citationSeverityID = citationSeverityID;
    }

    /**
     * Gets the total chagues Amount
     * @return Total chagus Amount
     */
    public float getTotalAmount(){

        // Sums each violation's amount string parsed as a float. For example, "10.50" and "5" give
        // 15.5, and an empty list gives 0. A null amount throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        float amount = 0.0f;

        for(Violation v:getViolationDetails())
        {
            amount += Float.parseFloat(v.getAmount());
        }

        return amount;
    }

    public StoreLocations getStoreLocation() {
        return store_location;
    }

    public void setStoreLocation(StoreLocations store_location) {
        this.store_location = store_location;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public void setExtra_details(String extra_details) {
        this.extra_details = extra_details;
    }

    public StoreLocations getStore_location() {
        return store_location;
    }

    public void setStore_location(StoreLocations store_location) {
        this.store_location = store_location;
    }

    /**
     * Gets the officer id
     * @return
     */
    public int getOfficerID() {
        return officerID;
    }

    /**
     * Sets the officer id
     * @param officerID
     */
    public void setOfficerID(int officerID) {
        this.officerID = officerID;
    }
}
