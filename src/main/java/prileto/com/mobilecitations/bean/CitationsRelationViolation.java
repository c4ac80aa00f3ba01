/*
 * One row linking a citation number to a violation id, plus a free-text value for that violation,
 * as sent in the "violations" list of CitationDataRequest. The id is a primitive int, so an unset
 * id serializes as 0.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

public class CitationsRelationViolation extends AppBean {

    @SerializedName("violation_id")
    private int violationId;
    @SerializedName("citation_number")
    private String citationNumber;
    @SerializedName("violation_data_value")
    private String violationDataValue;

    public String getCitationNumber() {
        return citationNumber;
    }

    public void setCitationNumber(String citationNumber) {
        this.citationNumber = citationNumber;
    }

    public int getViolationId() {
        return violationId;
    }

    public void setViolationId(int violationId) {
        this.violationId = violationId;
    }

    public String getViolationDataValue() {
        return violationDataValue;
    }

    public void setViolationDataValue(String violationDataValue) {
        this.violationDataValue = violationDataValue;
    }
}
