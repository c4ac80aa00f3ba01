package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A place inside the store where a citation can be written, kept in the store_locations table.
 * The JSON keys are the table's column names; store_locations_id is the server's id, not the
 * local row id.
 */
public class StoreLocations extends AppBean {

    @SerializedName("store_locations_id")
    private int storeLocationsId;

    @SerializedName("store_id")
    private int storeId;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    public StoreLocations() {
    }

    public int getStoreLocationsId() {
        return storeLocationsId;
    }

    public void setStoreLocationsId(int storeLocationsId) {
        this.storeLocationsId = storeLocationsId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
