/*
 * Holds the results of one fingerprint reader operation. It records a process id, a hex id, a page
 * id, the path of the captured image, a validation score, and two independent outcome flags. None
 * of the fields has a JSON key annotation.
 */
package prileto.com.mobilecitations.bean;

public class FingerprintReaderData extends AppBean {

    /**
     * Like every int here, it reads 0 until a setter is called, so a zero id or score cannot be
     * told apart from one that was never set.
     */
    private int processID;
    private String hexId;
    private int pageId;
    private String fingerprintImagePath;
    private int validationScore;
    /**
     * Set separately from success; one can be true while the other is false, so check the flag
     * that matches the step you care about.
     */
    private boolean storedSuccessfully;
    /**
     * Defaults to false, so a result that is never filled in reads as a failure.
     */
    private boolean success;

    public int getProcessID() {
        return processID;
    }

    public void setProcessID(int processID) {
        this.processID = processID;
    }

    public String getHexId() {
        return hexId;
    }

    public void setHexId(String hexId) {
        this.hexId = hexId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getFingerprintImagePath() {
        return fingerprintImagePath;
    }

    public void setFingerprintImagePath(String fingerprintImagePath) {
        this.fingerprintImagePath = fingerprintImagePath;
    }

    public int getValidationScore() {
        return validationScore;
    }

    public void setValidationScore(int validationScore) {
        this.validationScore = validationScore;
    }

    public boolean isStoredSuccessfully() {
        return storedSuccessfully;
    }

    public void setStoredSuccessfully(boolean storedSuccessfully) {
        this.storedSuccessfully = storedSuccessfully;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
