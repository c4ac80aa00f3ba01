/*
 * Wraps one device location as request parameters, so that Gson writes it under the JSON key
 * "Device".
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceLocationRequest extends AppBean {

    @SerializedName("Device")
    private DeviceLocation deviceLocation;

    public DeviceLocation getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(DeviceLocation deviceLocation) {
        this.deviceLocation = deviceLocation;
    }
}
