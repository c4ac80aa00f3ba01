/*
 * Holds a citation type as Gson reads it: an int id under "citation_type_id" and two separate
 * names, "name" and "name_es". Callers choose which name to display; nothing in this class picks
 * between them.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/*Entidad de las reason de  la citacion general*/

public class CitationType extends AppBean {
    /**
     * A primitive int, so the id reads as 0 when the key is absent.
     */
    @SerializedName("citation_type_id")
    private int citationTypeId;
    @SerializedName("name")
    private String citationName;
    @SerializedName("name_es")
    private String citationNameES;

    public int getCitationTypeId() {
        return citationTypeId;
    }

    public void setCitationTypeId(int citationTypeId) {
        this.citationTypeId = citationTypeId;
    }




    public String getCitationName() {
        return citationName;
    }

    public void setCitationName(String citationName) {
        this.citationName = citationName;
    }

    public String getCitationNameES() {
        return citationNameES;
    }

    public void setCitationNameES(String citationNameES) {
        this.citationNameES = citationNameES;
    }
}
