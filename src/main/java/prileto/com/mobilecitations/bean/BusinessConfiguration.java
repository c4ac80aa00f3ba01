package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One name/value setting of the business (e.g. THRESHOLD_WARNING, DEFAULT_ADDRESS_SET), kept in
 * the business configuration table. The JSON keys are the table's column names. The value is
 * always text; callers parse it as a number or a boolean where they need to.
 */
public class BusinessConfiguration extends AppBean {

    @SerializedName("business_config_id")
    private long configID;

    @SerializedName("business_config_name")
    private String configName;

    @SerializedName("business_config_value")
    private String configValue;

    public BusinessConfiguration() {
    }

    public long getConfigID() {
        return configID;
    }

    public void setConfigID(long configID) {
        this.configID = configID;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
