package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Event passed between components through T4SSBroadCastController. The whole bean travels as JSON
 * in the intent; the event name is the intent action. The payload travels only as its JSON text
 * (serializedObject): the object itself is transient, so Gson leaves it out and the receiver reads
 * the text.
 */
public class T4SSBroadCastEvent extends AppBean {

    @SerializedName("event")
    private String event;

    /**
     * Who sent the event; only logged.
     */
    @SerializedName("request_id")
    private String requestId;

    /**
     * Starts empty, so the sender fills it from the object when one is given.
     */
    @SerializedName("serialized_object")
    private String serializedObject = "";

    private transient AppBean object;

    public T4SSBroadCastEvent() {
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSerializedObject() {
        return serializedObject;
    }

    public void setSerializedObject(String serializedObject) {
        this.serializedObject = serializedObject;
    }

    public AppBean getObject() {
        return object;
    }

    public void setObject(AppBean object) {
        this.object = object;
    }
}
