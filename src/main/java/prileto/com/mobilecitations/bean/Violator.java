package prileto.com.mobilecitations.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A person already cited, with the warnings and penalties counted so far, kept in the
 * violators_info table. The JSON keys are the table's column names; the document id is the
 * driver licence number (column licence_number).
 */
public class Violator extends AppBean {

    /**
     * Local row id (_ID) in violators_info; never sent by the server.
     */
    private int violatorIdInDB;

    /**
     * Server id; null for a violator created on the device.
     */
    @SerializedName("violator_id")
    private Long violatorId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("licence_number")
    private String documentId;

    @SerializedName("email")
    private String email;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("warning_count")
    private int warningCount;

    @SerializedName("penalty_count")
    private int penaltyCount;

    public Violator() {
    }

    public int getViolatorIdInDB() {
        return violatorIdInDB;
    }

    public void setViolatorIdInDB(int violatorIdInDB) {
        this.violatorIdInDB = violatorIdInDB;
    }

    public Long getViolatorId() {
        return violatorId;
    }

    public void setViolatorId(Long violatorId) {
        this.violatorId = violatorId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public int getPenaltyCount() {
        return penaltyCount;
    }

    public void setPenaltyCount(int penaltyCount) {
        this.penaltyCount = penaltyCount;
    }
}
