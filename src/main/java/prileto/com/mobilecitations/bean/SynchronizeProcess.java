package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Local record of the last synchronisation of the device: who and which store it was for and the
 * server's date of it, which the login request sends back as last_synchronize_date.
 */
public class SynchronizeProcess extends AppBean {

    /**
     * Local row id (_ID) of the synchronize process table.
     */
    private int id;

    @SerializedName("business_id")
    private int businessId;

    @SerializedName("store_id")
    private int storeId;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("device_serial")
    private String deviceSerial;

    @SerializedName("last_synchronize_date")
    private String lastSynchronizeDate;

    public SynchronizeProcess() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getLastSynchronizeDate() {
        return lastSynchronizeDate;
    }

    public void setLastSynchronizeDate(String lastSynchronizeDate) {
        this.lastSynchronizeDate = lastSynchronizeDate;
    }
}
