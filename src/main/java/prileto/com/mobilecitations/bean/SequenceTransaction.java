package prileto.com.mobilecitations.bean;

/**
 * Last citation sequence number used on the device, kept in the sequence transaction table.
 */
public class SequenceTransaction extends AppBean {

    /**
     * Local row id (_ID).
     */
    private int sequenceId;

    private int sequenceNumber;

    public SequenceTransaction() {
    }

    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
