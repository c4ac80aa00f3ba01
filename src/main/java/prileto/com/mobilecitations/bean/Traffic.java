/*
 * Holds one traffic record for Gson, with each field mapped to a snake_case JSON key. It stores
 * who entered, which means the person's name, document id, plate number and address, and where,
 * which means the device, user, business, store and home or business ids, along with a datetime
 * string. violatorTypeId starts at T4SSGlobalValues.VISITOR. Gson uses the no-argument constructor
 * when one exists, so that default holds when the key is missing. Several fields can be reached
 * through two accessor names, or through int and Integer overloads, that read or write the same
 * storage.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class Traffic extends AppBean {

    @SerializedName("traffic_id")
    private int trafficId;

    /**
     * Unlike the other ids, this one is boxed, so it can be null, and null is what a missing JSON
     * key leaves here.
     */
    @SerializedName("device_id")
    private Integer device_id;

    @SerializedName("traffic_type_id")
    private int trafficTypeId;

    @SerializedName("user_id")
    private int user_id;

    @SerializedName("business_id")
    private int business_id;

    @SerializedName("store_id")
    private int store_id;

    /**
     * Kept as a plain string; the record does no date parsing.
     */
    @SerializedName("datetime")
    private String datetime;

    @SerializedName("person_name")
    private String personName;

    @SerializedName("person_last_name")
    private String personLastName;

    @SerializedName("address")
    private String homeOrBusinessAddress;

    @SerializedName("person_document_id")
    private String personDocumentId;

    @SerializedName("person_plate_number")
    private String personPlateNumber;

    /* Identificar que tipo de persona es el infractor*/
    @SerializedName("violator_type_id")
    private int violatorTypeId = T4SSGlobalValues.VISITOR;

    /**
     * Boxed, so a record that is not linked to a home or business can hold null rather than 0.
     */
    @SerializedName("home_or_business_id")
    private Long homeOrBusinessId;

    /**
     * Field initializers run here, so violatorTypeId holds its default before any setter or
     * deserialization.
     */
    public Traffic() {
    }


    public String getPersonName() {
        return personName;
    }


    public void setPersonName(String personName) {
        this.personName = personName;
    }


    public String getPersonLastName() {
        return personLastName;
    }


    public void setPersonLastName(String personLastName) {
        this.personLastName = personLastName;
    }


    public String getPersonDocumentId() {
        return personDocumentId;
    }


    public void setPersonDocumentId(String personDocumentId) {
        this.personDocumentId = personDocumentId;
    }


    public String getPersonPlateNumber() {
        return personPlateNumber;
    }


    public void setPersonPlateNumber(String personPlateNumber) {
        this.personPlateNumber = personPlateNumber;
    }

    public int getTrafficId() {
        return trafficId;
    }


    public void setTrafficId(int trafficId) {
        this.trafficId = trafficId;
    }

    public int getViolatorTypeId() {
        return violatorTypeId;
    }


    public void setViolatorTypeId(int violatorTypeId) {
        this.violatorTypeId = violatorTypeId;
    }


    public int getTrafficTypeId() {
        return trafficTypeId;
    }


    public void setTrafficTypeId(int trafficTypeId) {
        this.trafficTypeId = trafficTypeId;
    }


    public Long getHomeOrBusinessId() {
        return homeOrBusinessId;
    }


    public void setHomeOrBusinessId(Long homeOrBusinessId) {
        this.homeOrBusinessId = homeOrBusinessId;
    }


    /**
     * Reads the same field as getBusiness_id; the two are interchangeable.
     */
    public int getBusinessId() {
        return business_id;
    }


    /**
     * Writes the same field as setBusiness_id.
     */
    public void setBusinessId(int business_id) {
        this.business_id = business_id;
    }


    public String getDatetime() {
        return datetime;
    }


    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }


    public int getStore_id() {
        return store_id;
    }


    /**
     * Unboxes its argument into an int field, so passing null throws a NullPointerException. Use
     * the int overload when you have a primitive.
     */
    public void setStore_id(Integer store_id) {
        this.store_id = store_id;
    }


    /**
     * Can return null, for example when device_id was absent from the JSON or set through the
     * Integer overload with null.
     */
    public Integer getDevice_id() {
        return device_id;
    }


    /**
     * Overload resolution picks this version for an int argument and the Integer version for a
     * boxed one; both write the same field.
     */
    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }


    public int getUser_id() {
        return user_id;
    }


    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getHomeOrBusinessAddress() {
        return homeOrBusinessAddress;
    }


    public void setHomeOrBusinessAddress(String homeOrBusinessAddress) {
        this.homeOrBusinessAddress = homeOrBusinessAddress;
    }

    public int getBusiness_id() {
        return business_id;
    }


    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }


    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }


    /**
     * The only way to store null in device_id through a setter.
     */
    public void setDevice_id(Integer device_id) {
        this.device_id = device_id;
    }

}
