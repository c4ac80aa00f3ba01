/*
 * Holds a vehicle as exchanged through JSON, with its brand, tag number, model, color, year and
 * its counts of warnings and penalties. vehicleIdInBD and colorCode have no JSON key annotation
 * and start at 0. requiredFieldsAreOk is the only logic; it checks the fields that must be filled
 * in before the vehicle is accepted.
 */
package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

public class Vehicle extends AppBean {

    @SerializedName("vehicle_id")
    private String vehicleId;

    @SerializedName("vehicle_brand")
    private String brand;

    @SerializedName("tag_number")
    private String tagNumber;

    @SerializedName("vehicle_model")
    private String model;

    @SerializedName("vehicle_color")
    private String color;

    @SerializedName("vehicle_year")
    private String year;

    /**
     * Starts at 0, not null, so a new or freshly built vehicle reports zero warnings. A JSON null
     * would still override it.
     */
    @SerializedName("warning_count")
    private Integer warningCount = 0;

    /**
     * Starts at 0 for the same reason as warningCount.
     */
    @SerializedName("penalty_count")
    private Integer penaltyCount = 0;

    private int vehicleIdInBD;

    private int colorCode;


    public Vehicle() {

    }


    public String getBrand() {
        return brand;
    }


    public void setBrand(String brand) {
        this.brand = brand;
    }


    public String getTagNumber() {
        return tagNumber;
    }


    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }


    public String getModel() {
        return model;
    }


    public void setModel(String model) {
        this.model = model;
    }


    public String getColor() {
        return color;
    }


    public void setColor(String color) {
        this.color = color;
    }


    public String getYear() {
        return year;
    }


    public void setYear(String year) {
        this.year = year;
    }


    /**
     * Returns true only when brand, tag number, model and color all pass their checks; year is not
     * examined. Example: brand "Toyota", tag "ABC123", model "Corolla", color "Red" gives true,
     * while brand "Select brand" gives false.
     */
    public boolean requiredFieldsAreOk() {
        boolean isValid = false;

        // A brand fails if it is null, only whitespace, or contains "Select" anywhere; the match
        // is case-sensitive, so "select" passes.
        if (getBrand() != null && !"".equalsIgnoreCase(getBrand().trim()) && getBrand().indexOf("Select") < 0) {
            // The tag number is only checked for null and blank, with no "Select" test, so a tag
            // containing that word is accepted.
            if (getTagNumber() != null && !"".equalsIgnoreCase(getTagNumber().trim())) {
                // The model and the color on the next line use the same three checks as brand.
                if (getModel() != null && !"".equalsIgnoreCase(getModel().trim()) && getModel().indexOf("Select") < 0) {
                    if (getColor() != null && !"".equalsIgnoreCase(getColor().trim()) && getColor().indexOf("Select") < 0) {
                        isValid = true;
                    }
                }
            }
        }

        return isValid;
    }


    public Integer getWarningCount() {
        return warningCount;
    }


    public void setWarningCount(Integer warningCount) {
        this.warningCount = warningCount;
    }


    public Integer getPenaltyCount() {
        return penaltyCount;
    }


    public void setPenaltyCount(Integer penaltyCount) {
        this.penaltyCount = penaltyCount;
    }


    public String getVehicleId() {
        return vehicleId;
    }


    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }


    public int getVehicleIdInBD() {
        return vehicleIdInBD;
    }


    public void setVehicleIdInBD(int vehicleIdInBD) {
        this.vehicleIdInBD = vehicleIdInBD;
    }


    public int getColorCode() {
        return colorCode;
    }


    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }
}
