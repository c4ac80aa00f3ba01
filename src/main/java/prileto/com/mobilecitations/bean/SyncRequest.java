/*
 * Wraps a SynchronizeCitationsAndData object under the JSON key "Synchronize", so the sync payload
 * is nested one level down.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

public class SyncRequest extends AppBean {

    @SerializedName("Synchronize")
    private SynchronizeCitationsAndData citationsRequest;

    public SynchronizeCitationsAndData getCitationsRequest() {
        return citationsRequest;
    }

    public void setCitationsRequest(SynchronizeCitationsAndData citationsRequest) {
        this.citationsRequest = citationsRequest;
    }

}
