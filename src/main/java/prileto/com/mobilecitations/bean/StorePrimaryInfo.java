/*
 * Gson fills each field from the JSON key named on it, and those keys match the store_info
 * columns, so one bean carries a store between the snapshot and the table. The accessors store and
 * return values exactly as given, with no checks.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The store (place) the device works for, kept in the store_info table. The JSON keys are the
 * table's column names. The logo is an address the login screen downloads.
 */
public class StorePrimaryInfo extends AppBean {

    @SerializedName("store_id")
    private int storeId;

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    /**
     * Held as plain text; nothing here checks that it is a valid address before the login screen
     * uses it.
     */
    @SerializedName("logo")
    private String logo;

    /**
     * Int fields read from JSON default to 0 when their key is missing, so 0 here cannot be told
     * apart from an absent type or status.
     */
    @SerializedName("store_type_id")
    private int storeTypeId;

    @SerializedName("status_id")
    private int statusId;

    @SerializedName("address")
    private String address;

    /**
     * Kept as a String, so leading zeros and signs survive.
     */
    @SerializedName("phone1")
    private String phone1;

    public StorePrimaryInfo() {
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStoreTypeId() {
        return storeTypeId;
    }

    public void setStoreTypeId(int storeTypeId) {
        this.storeTypeId = storeTypeId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }
}
