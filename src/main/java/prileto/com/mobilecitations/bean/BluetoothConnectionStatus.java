/*
 * Carries one Bluetooth connection event: an integer status taken from the constants below, an
 * optional text message, the socket involved and a count of bytes read. A single status field
 * holds both connection states and data events such as MESSAGE_READ or MESSAGE_SENT, so readers
 * switch on getStatus() and then read only the fields that case fills in.
 */
package prileto.com.mobilecitations.bean;

import android.bluetooth.BluetoothSocket;

public class BluetoothConnectionStatus extends AppBean {

    public static final int STATE_NONE                  = 0;
    public static final int STATE_LISTEN                = 1;
    public static final int STATE_CONNECTING            = 2;
    public static final int STATE_CONNECTED             = 3;
    public static final int STATE_CONNECTION_FAILED     = 4;
    public static final int MESSAGE_READ                = 5;
    public static final int BUFFER_NOT_OPENED           = 6;
    public static final int READY                       = 7;
    public static final int MESSAGE_SENT                = 8;

    private int status;
    private String message;
    private BluetoothSocket bluetoothSocket;
    private int bytesRead;

    /**
     * The no-argument constructor leaves status at 0, which equals STATE_NONE, with no message, no
     * socket and zero bytes read.
     */
    public BluetoothConnectionStatus(){

    }

    public BluetoothConnectionStatus( int status, String message ){
        this.status     = status;
        this.message    = message;
    }

    public int getStatus(){
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage(){
        return message;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
        this.bluetoothSocket = bluetoothSocket;
    }

    public int getBytesRead() {
        return bytesRead;
    }

    public void setBytesRead(int bytesRead) {
        this.bytesRead = bytesRead;
    }
}
