/*
 * Asks at runtime for the phone, location, storage, camera, Bluetooth and SMS permissions listed
 * below, then opens the login screen or the main screen depending on whether a user is logged in.
 * Each onResume above API level 21 checks every listed permission and requests only the ones not
 * yet granted. Level 21 and below skip straight to the screen choice. The result callback either
 * requests what is still missing or moves on. The list of missing permissions is an instance field
 * that is rebuilt on every check.
 */
package prileto.com.mobilecitations.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

public class PermissionAndAPPConfigurationActivity extends T4SSMainActivity {

    /**
     * Tags the permission request so that onRequestPermissionsResult reacts only to its own
     * results.
     */
    public static final int REQUEST_ALL_PERMISSIONS = 1001;

    private SharedPreferenceUtil sharedPreferenceUtil;

    /**
     * The order here is the order in which missing permissions are put into the request array.
     */
    private String[] permissionsNeeded = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.SEND_SMS
    };

    @Override
    protected Integer getMainLayout() {
        return R.layout.permisions_activity;
    }

    @Override
    protected T4SSMainFragment getMainFragment() {
        return null;
    }

    @Override
    protected void setViews() {
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(this);
    }

    @Override
    protected void setViewsEvents() {
        // not needed
    }

    @Override
    protected Integer getMainToolbarId() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SDK_INT above LOLLIPOP means level 22 and up run the permission check; older levels
        // route at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            runPermissionRequests();
        } else {
            runConfigurations();
        }
    }

    private void runPermissionRequests() {
        // Without this clear, every re-check would append the same missing permissions again. The
        // field outlives each call, and this method runs on each resume and after each denial that
        // may be asked again.
        permissionToRequestList.clear();
        for (int i = 0; i < permissionsNeeded.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissionsNeeded[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionToRequestList.add(permissionsNeeded[i]);
            }
        }
        if (!permissionToRequestList.isEmpty()) {
            // Copied into an array because requestPermissions takes a String[]. For example, if
            // only CAMERA and SEND_SMS are missing, the array holds just those two, in list order.
            String[] permissionsToRequest = new String[permissionToRequestList.size()];
            for (int i = 0; i < permissionToRequestList.size(); i++) {
                permissionsToRequest[i] = permissionToRequestList.get(i);
            }
            // The answer arrives later in onRequestPermissionsResult with REQUEST_ALL_PERMISSIONS,
            // not as a return value here.
            ActivityCompat.requestPermissions(this, permissionsToRequest, REQUEST_ALL_PERMISSIONS);
        } else {
            runConfigurations();
        }
    }

    /**
     * Shared scratch list that runPermissionRequests fills with the permissions still ungranted.
     */
    List<String> permissionToRequestList = new ArrayList<>();

    /**
     * The app continues when every returned result is granted, or when no denied permission may
     * be asked for again. Otherwise a denial asks again for whatever is still missing. An empty
     * result array does nothing here, and other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ALL_PERMISSIONS: {
                if (grantResults.length > 0) {
                    boolean allPermissionsGranted = true;
                    // A permission denied with "don't ask again" is refused at once on every
                    // request, so it is not asked for again: the app goes on without it.
                    boolean canAskAgain = false;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            allPermissionsGranted = false;
                            // Any one denial that may still be asked sets the flag. Example:
                            // CAMERA is denied with a rationale allowed and SEND_SMS is denied
                            // permanently, so the flag is true. The next request again contains
                            // only the ungranted ones.
                            canAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        }
                    }
                    if (!allPermissionsGranted && canAskAgain) {
                        runPermissionRequests();
                    } else {
                        runConfigurations();

                    }
                }
                return;
            }
        }
    }

    private void runConfigurations() {
        //Continuamos con la app
        continueWithTheApplication();
    }

    /**
     * MyUtil.isALoggedUser decides the target. Both branches go through MyUtil.goToScreen with a
     * null second argument.
     */
    private void continueWithTheApplication() {
        if (!MyUtil.isALoggedUser(this)) {
            MyUtil.goToScreen(this, null, LoginActivity.class);
        } else {
            MyUtil.goToScreen(this, null, MainActivity.class);
        }
    }

    private void registerDeviceSerialNumber() {
        sharedPreferenceUtil.saveString("DEVICE_SERIAL", MyUtil.getDeviceImeiNumber(this));
    }
}
