package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Result of Access/validateAccessFromADevice: who logged in and the device snapshot to sync.
 * It comes as the first element of the ApiResponse result list.
 */
public class LoginResponse extends AppBean {

    @SerializedName("accessInfo")
    private AccessInfo accessInfo;

    /**
     * May be null; SynchronizeController.syncDeviceData then only logs it.
     */
    @SerializedName("deviceData")
    private DeviceData deviceData;

    public AccessInfo getAccessInfo() {
        return accessInfo;
    }

    public void setAccessInfo(AccessInfo accessInfo) {
        this.accessInfo = accessInfo;
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }
}
