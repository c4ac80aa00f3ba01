/*
 * Carries a list of Traffic records under the JSON key "Traffic". The getter name getTrafficData
 * does not match the setter name setTraffic.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrafficDataRequest extends AppBean {

    @SerializedName("Traffic")
    private List<Traffic> traffic;

    public List<Traffic> getTrafficData() {
        return traffic;
    }

    public void setTraffic(List<Traffic> traffic) {
        this.traffic = traffic;
    }
}
