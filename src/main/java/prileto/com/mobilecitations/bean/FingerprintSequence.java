/*
 * Holds one fingerprint in a sequence: its own sequence id, the owner's id, a hex id, an image
 * path, and a flag for whether it has been merged during sync.
 */
package prileto.com.mobilecitations.bean;

public class FingerprintSequence extends AppBean {

    private int sequenceId;
    private int ownerId;
    private String hexId;
    private String imagePath;
    /**
     * Starts false on every new instance and becomes true only through setMergedInSync.
     */
    private boolean mergedInSync;


    public int getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getHexId() {
        return hexId;
    }

    public void setHexId(String hexId) {
        this.hexId = hexId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isMergedInSync() {
        return mergedInSync;
    }

    public void setMergedInSync(boolean mergedInSync) {
        this.mergedInSync = mergedInSync;
    }
}
