/*
 * Drives the app's first launch under Robolectric, from the application's own start to the login
 * screen. It first checks what the application did when it was created: the database file and two
 * recorded service starts. It then builds the permission screen, feeds its permission request back
 * through onRequestPermissionsResult, and follows the screen it asks for. One test grants every
 * permission and the other denies the camera with "don't ask again"; both must end on
 * LoginActivity, which startNext asserts before building it.
 */
package prileto.com.mobilecitations;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import prileto.com.mobilecitations.activity.LoginActivity;
import prileto.com.mobilecitations.activity.PermissionAndAPPConfigurationActivity;
import prileto.com.mobilecitations.database.MobilCitationDBHelper;
import prileto.com.mobilecitations.service.EventService;
import prileto.com.mobilecitations.service.SynchronizeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, from its launcher: the README's start command runs this and prints each screen.
 */
public class AppStartTest extends AppTestSupport {

    @Test
    public void theLauncherAsksForThePermissionsThenOpensTheLogin() {
        // The file already exists before any screen is built, so it was made while the application
        // itself was being created.
        assertTrue(app().getDatabasePath(MobilCitationDBHelper.DATABASE_NAME).exists());
        // getNextStartedService pops the recorded starts in order, so these two lines also require
        // SynchronizeService to be the first start and EventService the second.
        assertEquals(SynchronizeService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(EventService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        PermissionAndAPPConfigurationActivity launcher = Robolectric.buildActivity(PermissionAndAPPConfigurationActivity.class).setup().get();
        System.out.println("Launcher screen: " + textsOf(launcher.getWindow().getDecorView()));
        // The request is recorded by the shadow, and the system's permission dialog shows up as a
        // started activity with the REQUEST_PERMISSIONS action.
        assertNotNull(shadowOf(launcher).getLastRequestedPermission());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(launcher).getNextStartedActivity().getAction());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.SEND_SMS);
        // The results hold a single 0 (PERMISSION_GRANTED) for however many names were requested,
        // under the same request code the launcher used.
        launcher.onRequestPermissionsResult(shadowOf(launcher).getLastRequestedPermission().requestCode,
                shadowOf(launcher).getLastRequestedPermission().requestedPermissions, new int[]{0});

        LoginActivity login = startNext(launcher, LoginActivity.class);
        ViewPager pages = (ViewPager) login.findViewById(R.id.loginPager);
        // The login pager holds three pages.
        assertEquals(3, pages.getAdapter().getCount());
        System.out.println("Login screen: " + textsOf(login.getWindow().getDecorView()));
    }

    @Test
    public void aPermissionDeniedWithDontAskAgainIsNotAskedForAgain() {
        PermissionAndAPPConfigurationActivity launcher = Robolectric.buildActivity(PermissionAndAPPConfigurationActivity.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(launcher).getNextStartedActivity().getAction());
        // Denied with "don't ask again": Android shows no rationale for it any more.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // Only the camera is reported, and it is denied; the launcher must still move on to the
        // login screen below.
        launcher.onRequestPermissionsResult(PermissionAndAPPConfigurationActivity.REQUEST_ALL_PERMISSIONS,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        startNext(launcher, LoginActivity.class);
    }
}
