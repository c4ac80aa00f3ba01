package prileto.com.mobilecitations.bean;

/**
 * A Bluetooth device found while looking for printers. The chosen one is kept in the preferences
 * under "CONFIGURED_PRINTER" (as a serialized object), so it must stay Serializable.
 */
public class BluetoothObject extends AppBean {

    private String address;

    private String name;

    /**
     * Bond state as BluetoothDevice.getBondState gives it.
     */
    private int state;

    /**
     * RSSI of the discovery broadcast; Short.MIN_VALUE when none was reported.
     */
    private int signalStrength;

    public BluetoothObject() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    /**
     * Two objects are the same device when their addresses are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BluetoothObject)) {
            return false;
        }
        String otherAddress = ((BluetoothObject) other).address;
        return address == null ? otherAddress == null : address.equals(otherAddress);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }
}
