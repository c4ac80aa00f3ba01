/*
 * Holds one user location sample as it is sent to the server, with each field mapped by Gson to a
 * snake_case JSON key. UsersLocationActivityRequest carries a list of these in one upload. The
 * class only stores values: it checks no formats, no ranges and no required fields.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

public class UsersActivityLocation extends AppBean {

    /**
     * The device and user ids are primitive ints, so an id that is never set reads and serializes
     * as 0 rather than being absent.
     */
    @SerializedName("device_id") private int deviceId;
    /**
     * The activity date is kept as text. Its format is whatever the caller sets, because nothing
     * here parses it.
     */
    @SerializedName("activity_date") private String activityDate;
    @SerializedName("user_id") private int userId;
    /**
     * Coordinates and the other location measurements are Strings, so the JSON carries them as
     * strings. Any text the caller sets is sent unchanged, with no numeric check.
     */
    @SerializedName("latitude") private String latitude;
    @SerializedName("longitude") private String longitude;
    @SerializedName("location_provider") private String locationProvider;
    @SerializedName("location_bearing") private String locationBearing;
    @SerializedName("location_accuracy") private String locationAccuracy;
    @SerializedName("location_altitude") private String locationAltitude;
    @SerializedName("location_speed") private String locationSpeed;
    /**
     * Both local_id and trace_id go into the JSON along with the location data.
     */
    @SerializedName("local_id") private String localId;
    @SerializedName("trace_id") private String traceId;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationProvider() {
        return locationProvider;
    }

    public void setLocationProvider(String locationProvider) {
        this.locationProvider = locationProvider;
    }

    public String getLocationBearing() {
        return locationBearing;
    }

    public void setLocationBearing(String locationBearing) {
        this.locationBearing = locationBearing;
    }

    public String getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(String locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public String getLocationAltitude() {
        return locationAltitude;
    }

    public void setLocationAltitude(String locationAltitude) {
        this.locationAltitude = locationAltitude;
    }

    public String getLocationSpeed() {
        return locationSpeed;
    }

    public void setLocationSpeed(String locationSpeed) {
        this.locationSpeed = locationSpeed;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
