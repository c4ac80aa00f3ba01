/*
 * Tracks two independent scanner flags, open and scanning, and both start false.
 */
package prileto.com.mobilecitations.bean;

public class ScannerStatus extends AppBean {

    private boolean isOpen;
    private boolean isScanning;


    public boolean isScanning() {
        return isScanning;
    }


    /**
     * Stores the argument in the isScanning field.
     */
    public void setScanning(boolean scanning) {
        isScanning = scanning;
    }


    public boolean isOpen() {
        return isOpen;
    }


    public void setOpen(boolean open) {
        isOpen = open;
    }
}
