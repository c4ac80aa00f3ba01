package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Result of Synchronize/synchronizeDevice: the refreshed device snapshot. It comes as the first
 * element of the ApiResponse result list.
 */
public class SyncResponse extends AppBean {

    @SerializedName("deviceData")
    private DeviceData deviceData;

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }
}
