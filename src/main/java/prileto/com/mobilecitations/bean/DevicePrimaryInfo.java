package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The handheld as the back-end knows it, kept in the device_info table. The JSON keys are the
 * table's column names. The sequence number is a string holding the last citation sequence the
 * server knows for this device; the citation number is the device id followed by the sequence.
 */
public class DevicePrimaryInfo extends AppBean {

    @SerializedName("device_id")
    private int deviceId;

    @SerializedName("name")
    private String name;

    @SerializedName("serial")
    private String serial;

    @SerializedName("status_id")
    private int statusId;

    @SerializedName("store_id")
    private int storeId;

    @SerializedName("version_id")
    private String versionId;

    @SerializedName("version_name")
    private String versionName;

    @SerializedName("sequence_number")
    private String sequenceNumber;

    /**
     * Date of the last synchronisation on the server; not kept in device_info, it goes to the
     * synchronize process record.
     */
    @SerializedName("last_sync_date")
    private String lastSyncDate;

    public DevicePrimaryInfo() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
