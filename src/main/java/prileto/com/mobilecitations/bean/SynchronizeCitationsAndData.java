package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * What the device uploads to Synchronize/synchronizeDevice, under the key "Synchronize" (see
 * SyncRequest): the device it comes from, its citations and its traffic rows.
 * {"Synchronize": {"device_serial": "...", "citations": {"Citation": [...]},
 * "traffic": {"Traffic": [...]}}}
 */
public class SynchronizeCitationsAndData extends AppBean {

    /**
     * Serial (IMEI) of the device, the same value the login sends as device_serial; the server
     * answers with this device's data.
     */
    @SerializedName("device_serial")
    private String deviceSerial;

    @SerializedName("citations")
    private CitationsRequest citationsRequest;

    @SerializedName("traffic")
    private TrafficDataRequest trafficDataRequest;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public CitationsRequest getCitationsRequest() {
        return citationsRequest;
    }

    public void setCitationsRequest(CitationsRequest citationsRequest) {
        this.citationsRequest = citationsRequest;
    }

    public TrafficDataRequest getTrafficDataRequest() {
        return trafficDataRequest;
    }

    public void setTrafficDataRequest(TrafficDataRequest trafficDataRequest) {
        this.trafficDataRequest = trafficDataRequest;
    }
}
