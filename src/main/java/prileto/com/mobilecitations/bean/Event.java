package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An event of the device (e.g. a log in or a sync) sent to Events/registerEvents, and kept in the
 * events table while it cannot be sent. The JSON keys are the ones the events service reads, the
 * same ones PriletoErrorReporter writes for an error report.
 */
public class Event extends AppBean {

    @SerializedName("imei")
    private String deviceImei;

    @SerializedName("events_type_id")
    private int eventTypeId;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("platform_id")
    private int platformId;

    /**
     * Formatted by MyUtil.formatDateSaveInCloud.
     */
    @SerializedName("event_date")
    private String eventDate;

    public Event() {
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public int getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(int eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }
}
