package prileto.com.mobilecitations.bean;

/**
 * Position of the device sent to Device/notifyDevicePosition under the JSON key "Device" (see
 * DeviceLocationRequest). Nothing in the app builds one or reads a member of it yet, so it carries
 * no fields of its own.
 */
public class DeviceLocation extends AppBean {

    public DeviceLocation() {
    }
}
