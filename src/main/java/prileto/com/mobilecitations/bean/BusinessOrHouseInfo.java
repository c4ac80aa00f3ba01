/*
 * Describes the home or business a citation concerns, with a Gson name on each field matching its
 * JSON key, such as "home_or_business_id" or "owner_name". Apart from accessors, its only logic is
 * requiredFieldsAreOk, which checks that the number, address and owner name have been filled in.
 * It also holds a primitive int id, homeOrBusinessIdInBD, kept separate from the JSON id
 * businessOrHouseID.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

public class BusinessOrHouseInfo extends AppBean {
    @SerializedName("address")
    private String      addressBusinessOrHouse;
    @SerializedName("city")
    private String      cityBusinessOrHouse;
    /**
     * A boxed Long, so it stays null until set. Under Gson's default settings, null fields are
     * left out of the output.
     */
    @SerializedName("home_or_business_id")
    private Long        businessOrHouseID;
    @SerializedName("code_zip")
    private String      zipBusinessOrHouse;
    /**
     * Both counters start at 0 on a new object, so they serialize as 0 instead of being dropped. A
     * value read from JSON replaces them.
     */
    @SerializedName("warning_count")
    private Integer     warningCount=0;
    @SerializedName("penalty_count")
    private Integer     penaltyCount=0;
    @SerializedName("number")
    private String      businessOrHouseNumber;
    @SerializedName("owner_name")
    private String      ownerName;
    @SerializedName("store_id")
    private Integer     storeId;
    @SerializedName("home_or_business_type_id")
    private Integer     typeOfProperty;
    /**
     * This field has no SerializedName, so Gson uses the field name itself as its JSON key. It is
     * a primitive int that starts at 0 and is independent of businessOrHouseID.
     */
    private int homeOrBusinessIdInBD;

    /**
     * @return the houseNumber
     */
    public String getBusinessOrHouseNumber() {
        return businessOrHouseNumber;
    }

    /**
     * @param businessOrHouseNumber the houseNumber to set
     */
    public void setBusinessOrHouseNumber(String businessOrHouseNumber) {
        this.businessOrHouseNumber = businessOrHouseNumber;
    }

    /**
     * @return the ownerName
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * @param name the ownerName to set
     */
    public void setOwnerName( String name) {
        this.ownerName = name;
    }

    /**
     *
     * @return the BusinessOrHouse
     */
    public String getAddressBusinessOrHouse() {
        return addressBusinessOrHouse;
    }

    /**
     * @param addressBusinessOrHouse to set BusinessOrHouse
     */
    public void setAddressBusinessOrHouse(String addressBusinessOrHouse) {
        this.addressBusinessOrHouse = addressBusinessOrHouse;
    }

    /**
     * @return the city
     */
    public String getCityBusinessOrHouse() {
        return cityBusinessOrHouse;
    }

    /**
     * @param cityBusinessOrHouse the city to set
     */
    public void setCityBusinessOrHouse(String cityBusinessOrHouse) {
        this.cityBusinessOrHouse = cityBusinessOrHouse;
    }

    /**
     * @return the zipBusinessOrHouse
     */
    public String getZipBusinessOrHouse() {
        return zipBusinessOrHouse;
    }

    /**
     * @param zipBusinessOrHouse the zipBusinessOrHouse to set
     */
    public void setZipBusinessOrHouse(String zipBusinessOrHouse) {
        this.zipBusinessOrHouse = zipBusinessOrHouse;
    }

    public Long getBusinessOrHouseID() {
        return businessOrHouseID;
    }

    public void setBusinessOrHouseID(Long businessOrHouseID) {
        this.businessOrHouseID = businessOrHouseID;
    }

    public Integer getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(Integer warningCount) {
        this.warningCount = warningCount;
    }

    public Integer getPenaltyCount() {
        return penaltyCount;
    }

    public void setPenaltyCount(Integer penaltyCount) {
        this.penaltyCount = penaltyCount;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public int getHomeOrBusinessIdInBD() {
        return homeOrBusinessIdInBD;
    }

    public void setHomeOrBusinessIdInBD(int homeOrBusinessIdInBD) {
        this.homeOrBusinessIdInBD = homeOrBusinessIdInBD;
    }

    public Integer getTypeOfProperty() {
        return typeOfProperty;
    }

    public void setTypeOfProperty(Integer typeOfProperty) {
        this.typeOfProperty = typeOfProperty;
    }

    /**
     * Returns true only when the number, the address and the owner name are all non-null and
     * contain something other than whitespace. City, zip, ids and counts are not checked. For
     * example, an owner name of "   " trims to "" and makes the result false even when the other
     * two are filled in.
     */
    public boolean requiredFieldsAreOk(){
        boolean isValid = false;
        if ( getBusinessOrHouseNumber() != null && !"".equals(getBusinessOrHouseNumber().trim()) &&
                getAddressBusinessOrHouse() != null && !"".equals(getAddressBusinessOrHouse().trim()) &&
                getOwnerName() != null && !"".equals(getOwnerName().trim()) ){
            isValid = true;
        }
        return isValid;
    }
}
