package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The events sent in one request, as a list under the JSON key "object":
 * {"Events": {"object": [ {...}, ... ]}}.
 */
public class EventDataRequest extends AppBean {

    @SerializedName("object")
    private List<Event> listEvents;

    public List<Event> getListEvents() {
        return listEvents;
    }

    public void setListEvents(List<Event> listEvents) {
        this.listEvents = listEvents;
    }
}
