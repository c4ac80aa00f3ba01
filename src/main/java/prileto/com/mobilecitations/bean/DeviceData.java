/*
 * Holds the device data that Gson maps from a single JSON payload. It carries the device's primary
 * info, the store configuration, lists of citation types, vehicles, homes or businesses, business
 * configurations, store locations and violators, and the last sync date. Each field is tied to its
 * JSON key by @SerializedName. The getters return the stored objects themselves, so changing a
 * returned list changes this object's state.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceData extends AppBean {

    @SerializedName("devicePrimaryInfo")
    private DevicePrimaryInfo devicePrimaryInfo;

    @SerializedName("storeConfiguration")
    private StoreConfiguration storeConfiguration;

    /**
     * The JSON key "citation_type" differs from the field name, so the annotation is what links
     * the two; renaming the field is safe, but changing the key breaks the mapping.
     */
    @SerializedName("citation_type")
    private List<CitationType> citationTypeList;

    @SerializedName("vehicles")
    private List<Vehicle> vehicleList;

    /**
     * Entries come from the JSON key "home" even though the list also holds businesses.
     */
    @SerializedName("home")
    private List<BusinessOrHouseInfo> homeOrBusinessList;

    @SerializedName("businessConfiguration")
    private List<BusinessConfiguration> businessConfigurationList;

    @SerializedName("storeLocations")
    private List<StoreLocations> storeLocationsList;

    @SerializedName("violators")
    private List<Violator> violatorList;


    /**
     * Kept as the raw string from JSON; this class does no date parsing or validation, so any
     * format checks happen wherever the value is read.
     */
    @SerializedName("sync_last_date")
    private String syncLastDate;





    /**
     * If the payload lacks a key, Gson leaves that field null, so callers of any getter here must
     * handle null.
     */
    public DevicePrimaryInfo getDevicePrimaryInfo() {
        return devicePrimaryInfo;
    }

    public void setDevicePrimaryInfo(DevicePrimaryInfo devicePrimaryInfo) {
        this.devicePrimaryInfo = devicePrimaryInfo;
    }

    public StoreConfiguration getStoreConfiguration() {
        return storeConfiguration;
    }

    public void setStoreConfiguration(StoreConfiguration storeConfiguration) {
        this.storeConfiguration = storeConfiguration;
    }

    public List<CitationType> getCitationTypeList() {
        return citationTypeList;
    }

    public void setCitationTypeList(List<CitationType> citationTypeList) {
        this.citationTypeList = citationTypeList;
    }

    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public List<BusinessOrHouseInfo> getHomeOrBusinessList() {
        return homeOrBusinessList;
    }

    public void setHomeOrBusinessList(List<BusinessOrHouseInfo> homeOrBusinessList) {
        this.homeOrBusinessList = homeOrBusinessList;
    }

    public List<Violator> getViolatorList() {
        return violatorList;
    }

    public void setViolatorList(List<Violator> violatorList) {
        this.violatorList = violatorList;
    }

    public List<BusinessConfiguration> getBusinessConfigurationList() {
        return businessConfigurationList;
    }

    public void setBusinessConfigurationList(List<BusinessConfiguration> businessConfigurationList) {
        this.businessConfigurationList = businessConfigurationList;
    }

    public List<StoreLocations> getStoreLocationsList() {
        return storeLocationsList;
    }

    public void setStoreLocationsList(List<StoreLocations> storeLocationsList) {
        this.storeLocationsList = storeLocationsList;
    }

    public String getSyncLastDate() {
        return syncLastDate;
    }

    public void setSyncLastDate(String syncLastDate) {
        this.syncLastDate = syncLastDate;
    }
}
