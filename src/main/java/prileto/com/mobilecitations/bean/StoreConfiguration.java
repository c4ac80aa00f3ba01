/*
 * Gson fills both fields from the snapshot's JSON keys storePrimaryInfo and violations, and a key
 * that is absent leaves its field null. The accessors do no checks, and the setter keeps the very
 * list passed in, not a copy.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Store part of the device snapshot: the store itself and the violations it can cite.
 */
public class StoreConfiguration extends AppBean {

    @SerializedName("storePrimaryInfo")
    private StorePrimaryInfo storePrimaryInfo;

    @SerializedName("violations")
    private List<Violation> violations;

    public StorePrimaryInfo getStorePrimaryInfo() {
        return storePrimaryInfo;
    }

    public void setStorePrimaryInfo(StorePrimaryInfo storePrimaryInfo) {
        this.storePrimaryInfo = storePrimaryInfo;
    }

    public List<Violation> getViolations() {
        return violations;
    }

    public void setViolations(List<Violation> violations) {
        this.violations = violations;
    }
}
