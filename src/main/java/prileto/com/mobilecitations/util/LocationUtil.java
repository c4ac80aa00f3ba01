package prileto.com.mobilecitations.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Gives the device's last known position.
 */
public class LocationUtil {

    /**
     * The last GPS fix, else the last network fix; null when there is none or the location
     * permission is missing.
     */
    public Location getLocationService(Context context) {
        Location location = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            Log.e(T4SSGlobalValues.TRACE_ID, "No permission to read the location", e);
        }

        return location;
    }
}
