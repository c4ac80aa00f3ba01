/*
 * Wraps an EventDataRequest under the JSON key "Events", so the serialized form nests the event
 * data one level down.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

public class EventRequest extends AppBean {

    @SerializedName("Events")
    private EventDataRequest eventDataRequest;

    public EventDataRequest getEventDataRequest() {
        return eventDataRequest;
    }

    public void setEventDataRequest(EventDataRequest eventDataRequest) {
        this.eventDataRequest = eventDataRequest;
    }

}
