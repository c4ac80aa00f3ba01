/*
 * Describes one input field attached to a violation, with its id, input name, name_es variant,
 * input type and values, each taken from a snake_case JSON key.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

public class ViolationDataType extends AppBean {

    @SerializedName("violation_data_type_id")
    private int violationDataTypeId;

    @SerializedName("input_name")
    private String inputName;

    @SerializedName("input_type")
    private String inputType;

    @SerializedName("input_name_es")
    private String inputName_es;

    /**
     * A single string as received; this class does not split it or interpret it.
     */
    @SerializedName("values")
    private String values;


    public int getViolationDataTypeId() {
        return violationDataTypeId;
    }


    public void setViolationDataTypeId(int violationDataTypeId) {
        this.violationDataTypeId = violationDataTypeId;
    }


    public String getInputName() {
        return inputName;
    }


    public void setInputName(String inputName) {
        this.inputName = inputName;
    }


    /**
     * Returned exactly as received from JSON, with no check against a fixed set of types.
     */
    public String getInputType() {
        return inputType;
    }


    public void setInputType(String inputType) {
        this.inputType = inputType;
    }


    public String getValues() {
        return values;
    }


    public void setValues(String values) {
        this.values = values;
    }


    public String getInputName_es() {
        return inputName_es;
    }


    public void setInputName_es(String inputName_es) {
        this.inputName_es = inputName_es;
    }
}
