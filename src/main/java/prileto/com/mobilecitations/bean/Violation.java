/*
 * Holds one violation from JSON, with its id, code, name, name_es, amount, a selected flag, and
 * nested data-type and violation-type objects. Each nested type is read from two possible JSON
 * keys into two separate fields, one snake_case and one CamelCase. The plain getters return only
 * the CamelCase field and the *2 getters return the snake_case one. Nothing merges the two, so
 * callers must read whichever key their payload uses.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

public class Violation extends AppBean {


    @SerializedName("violation_id")
    private int violationId;

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;


    @SerializedName("name_es")
    private String name_es;

    /**
     * Stored as text, with no numeric parsing or formatting here.
     */
    @SerializedName("amount")
    private String amount;

    /**
     * Has no JSON key annotation; it defaults to false.
     */
    private boolean selected;

    /**
     * Filled from the "violation_data_type" key and read through getViolationDataType2, not
     * getViolationDataType.
     */
    @SerializedName("violation_data_type")
    private ViolationDataType violationDataType2;

    /**
     * Filled from the "ViolationDataType" key and stays null when the payload uses only the
     * snake_case key.
     */
    @SerializedName("ViolationDataType")
    private ViolationDataType violationDataType;

    /**
     * Filled from the "violation_type" key and read through getViolationType2.
     */
    @SerializedName("violation_type")
    private ViolationType violationType2;

    @SerializedName("ViolationType")
    private ViolationType violationType;

    public int getViolationId() {
        return violationId;
    }


    public void setViolationId(int violationId) {
        this.violationId = violationId;
    }


    public String getCode() {
        return code;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getAmount() {
        return amount;
    }


    /**
     * Prefixes the raw amount with "$" without formatting: "12.5" gives "$12.5", and a null amount
     * gives "$null".
     */
    public String getAmountInCurrency() {
        return "$" + amount;
    }


    public void setAmount(String amount) {
        this.amount = amount;
    }


    public ViolationType getViolationType() {
        return violationType;
    }


    public void setViolationType(ViolationType violationType) {
        this.violationType = violationType;
    }


    public String getName_es() {
        return name_es;
    }


    public void setName_es(String name_es) {
        this.name_es = name_es;
    }


    public ViolationDataType getViolationDataType() {
        return violationDataType;
    }


    public void setViolationDataType(ViolationDataType violationDataType) {
        this.violationDataType = violationDataType;
    }


    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public ViolationDataType getViolationDataType2() {
        return violationDataType2;
    }


    public void setViolationDataType2(ViolationDataType violationDataType2) {
        this.violationDataType2 = violationDataType2;
    }


    public ViolationType getViolationType2() {
        return violationType2;
    }


    public void setViolationType2(ViolationType violationType2) {
        this.violationType2 = violationType2;
    }
}
