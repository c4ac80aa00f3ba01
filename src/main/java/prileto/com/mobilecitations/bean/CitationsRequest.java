/*
 * Wraps a list of CitationDataRequest under the JSON key "Citation", so one body can carry several
 * citations.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CitationsRequest extends AppBean {

    @SerializedName("Citation")
    private List<CitationDataRequest> citation;

    public List<CitationDataRequest> getCitation() {
        return citation;
    }

    public void setCitation( List<CitationDataRequest> citation) {
        this.citation = citation;
    }
}
