/*
 * Holds a violation type with its id, name and name_es variant, plus a selected flag and the
 * violations grouped under it. Neither the list nor the flag has a JSON key annotation. The getter
 * creates the list on first use, so callers can add to it without checking for null.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ViolationType extends AppBean {

    @SerializedName("violation_type_id")
    private long violationTypeId;

    @SerializedName("violation_type_name")
    private String violationTypeName;

    @SerializedName("violation_type_name_es")
    private String violationTypeName_es;

    private List<Violation> violationList;

    private boolean selected;


    public long getViolationTypeId() {
        return violationTypeId;
    }


    public void setViolationTypeId(long violationTypeId) {
        this.violationTypeId = violationTypeId;
    }


    public String getViolationTypeName() {
        return violationTypeName;
    }


    public void setViolationTypeName(String violationTypeName) {
        this.violationTypeName = violationTypeName;
    }


    /**
     * Creates and stores an empty ArrayList when the field is null, so this never returns null,
     * and items added to the result persist in this object. If setViolationList(null) is called,
     * the next get creates a fresh empty list.
     */
    public List<Violation> getViolationList() {

        if (violationList == null) {
            violationList = new ArrayList<>();
        }

        return violationList;
    }


    public void setViolationList(List<Violation> violationList) {
        this.violationList = violationList;
    }


    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String getViolationTypeName_es() {
        return violationTypeName_es;
    }


    public void setViolationTypeName_es(String violationTypeName_es) {
        this.violationTypeName_es = violationTypeName_es;
    }
}
