/*
 * Batches location samples into one request parameter, which Gson writes as a JSON array under the
 * key "UsersActivity".
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsersLocationActivityRequest extends  AppBean{

    @SerializedName("UsersActivity")
    private List<UsersActivityLocation> usersActivityLocations;

    public List<UsersActivityLocation> getUsersActivityLocations() {
        return usersActivityLocations;
    }

    /**
     * Keeps the given list reference, so later changes to that list appear in this request.
     */
    public void setUsersActivityLocations(List<UsersActivityLocation> usersActivityLocations) {
        this.usersActivityLocations = usersActivityLocations;
    }
}
