package prileto.com.mobilecitations.bean;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * The offender of a citation: who he is (as read from his driver licence, scanned or typed) and
 * how many warnings and penalties he already has. getDriverLicenceInfo builds one from the text of
 * the PDF417 barcode on the back of a licence (AAMVA DL/ID card design standard).
 */
public class DriverInfoLicense extends AppBean {

    private static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * A data element: its three letter id (e.g. DAQ) and its value, up to the end of the line.
     */
    private static final Pattern DATA_ELEMENT = Pattern.compile("^(D[A-Z]{2})(.*)$");

    /**
     * The first element of a subfile comes right after the subfile type (DL or ID), e.g. "DLDAQ...".
     * On the header line it follows the header and the subfile designators.
     */
    private static final Pattern SUBFILE_START = Pattern.compile("(?:DL|ID)(D[A-Z]{2})(.*)$");

    /**
     * Server id of the violator; null for an offender taken from a licence or typed in.
     */
    @SerializedName("violator_id")
    private Long violator_id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("middle_name")
    private String middleName;

    @SerializedName("licence_number")
    private String driverLicenseNumber;

    @SerializedName("address")
    private String address;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("zip_code")
    private String zipCode;

    @SerializedName("country")
    private String country;

    @SerializedName("sex")
    private String sex;

    @SerializedName("eye_color")
    private String eyeColor;

    @SerializedName("height")
    private String height;

    /**
     * Date of birth, MM/dd/yyyy when read from a licence.
     */
    @SerializedName("dob")
    private String dOB;

    @SerializedName("licence_issued_date")
    private String licenseIssuedDate;

    @SerializedName("licence_expiration_date")
    private String licenseExpirationDate;

    @SerializedName("email")
    private String violatorEmail;

    /**
     * One of the offender types of the wizard's list; "" while none is chosen.
     */
    @SerializedName("violator_type")
    private String violatorType = "";

    @SerializedName("warning_count")
    private int warningCount;

    @SerializedName("penalty_count")
    private int penaltyCount;

    public DriverInfoLicense() {
    }

    /**
     * Reads the licence data out of the text of a licence barcode.
     *
     * @param barcodeData text the scanner read
     * @param context     the screen that scanned (not needed to read the text)
     * @return the licence holder, or null when the text is not a driver licence (no licence
     * number element, DAQ, in it)
     */
    public static DriverInfoLicense getDriverLicenceInfo(String barcodeData, Context context) {

        if (barcodeData == null) {
            return null;
        }

        Map<String, String> elements = readDataElements(barcodeData);

        // The licence/ID number is mandatory in every version of the standard.
        if (isEmpty(elements.get("DAQ"))) {
            Log.i(TAG, "The scanned data is not a driver licence");
            return null;
        }

        DriverInfoLicense driverInfoLicense = new DriverInfoLicense();

        driverInfoLicense.setDriverLicenseNumber(elements.get("DAQ"));
        readNames(elements, driverInfoLicense);

        String address = elements.get("DAG");
        if (!isEmpty(elements.get("DAH"))) {
            address = (address == null) ? elements.get("DAH") : address + " " + elements.get("DAH");
        }
        driverInfoLicense.setAddress(address);
        driverInfoLicense.setCity(elements.get("DAI"));
        driverInfoLicense.setState(elements.get("DAJ"));
        driverInfoLicense.setZipCode(readZipCode(elements.get("DAK")));
        driverInfoLicense.setCountry(elements.get("DCG"));
        driverInfoLicense.setSex(readSex(elements.get("DBC")));
        driverInfoLicense.setEyeColor(elements.get("DAY"));
        driverInfoLicense.setHeight(elements.get("DAU"));
        driverInfoLicense.setdOB(readDate(elements.get("DBB")));
        driverInfoLicense.setLicenseIssuedDate(readDate(elements.get("DBD")));
        driverInfoLicense.setLicenseExpirationDate(readDate(elements.get("DBA")));

        return driverInfoLicense;
    }

    /**
     * Splits the barcode text into its data elements: one per line, the three letter id first.
     * Header, subfile designators and jurisdiction elements (Z..) are skipped. When an id appears
     * twice, the first value is kept.
     */
    private static Map<String, String> readDataElements(String barcodeData) {
        Map<String, String> elements = new HashMap<>();

        // Elements end with a line feed, the last of a subfile with a carriage return; the header
        // uses the record separator.
        String[] lines = barcodeData.split("[\\r\\n\\u001e]+");

        for (String line : lines) {
            String trimmedLine = line.trim();
            Matcher matcher = null;

            if (trimmedLine.startsWith("DL") || trimmedLine.startsWith("ID")) {
                matcher = SUBFILE_START.matcher(trimmedLine);
                if (!matcher.lookingAt()) {
                    matcher = null;
                }
            }
            if (matcher == null) {
                matcher = DATA_ELEMENT.matcher(trimmedLine);
                if (!matcher.matches()) {
                    matcher = null;
                }
            }
            if (matcher == null && (trimmedLine.contains("ANSI") || trimmedLine.contains("AAMVA"))) {
                matcher = SUBFILE_START.matcher(trimmedLine);
                if (!matcher.find()) {
                    matcher = null;
                }
            }

            if (matcher != null) {
                String id = matcher.group(1);
                String value = matcher.group(2).trim();
                if (!elements.containsKey(id) && value.length() > 0) {
                    elements.put(id, value);
                }
            }
        }
        return elements;
    }

    /**
     * Names: DCS family name, DAC first name, DAD middle name (versions 4 and later). Version 2
     * and 3 licences give the given names together in DCT ("FIRST,MIDDLE" or "FIRST MIDDLE"),
     * version 1 may give DAB/DAC/DAD or the whole name in DAA ("LAST,FIRST,MIDDLE").
     */
    private static void readNames(Map<String, String> elements, DriverInfoLicense driverInfoLicense) {
        String lastName = elements.get("DCS");
        if (isEmpty(lastName)) {
            lastName = elements.get("DAB");
        }
        String firstName = elements.get("DAC");
        String middleName = elements.get("DAD");

        if (isEmpty(firstName) && !isEmpty(elements.get("DCT"))) {
            String[] givenNames = elements.get("DCT").split("[, ]+", 2);
            firstName = givenNames[0];
            if (isEmpty(middleName) && givenNames.length > 1) {
                middleName = givenNames[1];
            }
        }

        if ((isEmpty(firstName) || isEmpty(lastName)) && !isEmpty(elements.get("DAA"))) {
            String[] fullName = elements.get("DAA").split(",");
            if (isEmpty(lastName)) {
                lastName = fullName[0].trim();
            }
            if (isEmpty(firstName) && fullName.length > 1) {
                firstName = fullName[1].trim();
            }
            if (isEmpty(middleName) && fullName.length > 2) {
                middleName = fullName[2].trim();
            }
        }

        driverInfoLicense.setFirstName(firstName);
        driverInfoLicense.setLastName(lastName);
        driverInfoLicense.setMiddleName(middleName);
    }

    /**
     * Postal code: 5 digits, or 9 digits for a ZIP+4 ("902230000" gives "90223",
     * "902231234" gives "90223-1234"); other codes (e.g. Canadian) as they are.
     */
    private static String readZipCode(String value) {
        if (value == null) {
            return null;
        }
        if (value.matches("\\d{9}")) {
            String extension = value.substring(5);
            return "0000".equals(extension) ? value.substring(0, 5) : value.substring(0, 5) + "-" + extension;
        }
        return value;
    }

    /**
     * Sex: 1 male, 2 female (older licences write M or F).
     */
    private static String readSex(String value) {
        if ("1".equals(value)) {
            return "M";
        }
        if ("2".equals(value)) {
            return "F";
        }
        return value;
    }

    /**
     * Dates are 8 digits: MMDDCCYY on U.S. licences, CCYYMMDD on Canadian and older ones. The two
     * cannot be confused (a year starting with 19 or 20 is no month), so the order is told from the
     * digits. Both give MM/dd/yyyy; anything else is kept as read.
     */
    private static String readDate(String value) {
        if (value == null || !value.matches("\\d{8}")) {
            return value;
        }
        int yearFirst = Integer.parseInt(value.substring(0, 4));
        int monthAfterYear = Integer.parseInt(value.substring(4, 6));
        int dayAfterYear = Integer.parseInt(value.substring(6, 8));
        if (yearFirst >= 1900 && yearFirst < 2100 && isAValidMonthAndDay(monthAfterYear, dayAfterYear)) {
            return value.substring(4, 6) + "/" + value.substring(6, 8) + "/" + value.substring(0, 4);
        }
        int month = Integer.parseInt(value.substring(0, 2));
        int day = Integer.parseInt(value.substring(2, 4));
        if (isAValidMonthAndDay(month, day)) {
            return value.substring(0, 2) + "/" + value.substring(2, 4) + "/" + value.substring(4, 8);
        }
        return value;
    }

    private static boolean isAValidMonthAndDay(int month, int day) {
        return month >= 1 && month <= 12 && day >= 1 && day <= 31;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public Long getViolator_id() {
        return violator_id;
    }

    public void setViolator_id(Long violator_id) {
        this.violator_id = violator_id;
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

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public void setEyeColor(String eyeColor) {
        this.eyeColor = eyeColor;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getdOB() {
        return dOB;
    }

    public void setdOB(String dOB) {
        this.dOB = dOB;
    }

    public String getLicenseIssuedDate() {
        return licenseIssuedDate;
    }

    public void setLicenseIssuedDate(String licenseIssuedDate) {
        this.licenseIssuedDate = licenseIssuedDate;
    }

    public String getLicenseExpirationDate() {
        return licenseExpirationDate;
    }

    public void setLicenseExpirationDate(String licenseExpirationDate) {
        this.licenseExpirationDate = licenseExpirationDate;
    }

    public String getViolatorEmail() {
        return violatorEmail;
    }

    public void setViolatorEmail(String violatorEmail) {
        this.violatorEmail = violatorEmail;
    }

    public String getViolatorType() {
        return violatorType;
    }

    public void setViolatorType(String violatorType) {
        this.violatorType = violatorType;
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
