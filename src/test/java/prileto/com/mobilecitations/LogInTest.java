/*
 * Drives the login screen under Robolectric and checks what a login leaves behind: the connected
 * user in MyUtil, the rows the local DAOs hold after the device data arrives, and the requests the
 * back-end recorded. The first test logs in with credentials, then recreates the main screen from
 * saved state. The second logs in through the pincode keypad. The third shows that empty fields
 * and a wrong password both keep the login screen open with no session.
 */
package prileto.com.mobilecitations;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import prileto.com.mobilecitations.activity.LoginActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.database.BusinessConfigurationDAO;
import prileto.com.mobilecitations.database.DeviceInfoDAO;
import prileto.com.mobilecitations.database.UserInfoDAO;
import prileto.com.mobilecitations.database.ViolationsDAO;
import prileto.com.mobilecitations.fragment.login.LoginWithCredentialsFragment;
import prileto.com.mobilecitations.fragment.login.LoginWithPincodeFragment;
import prileto.com.mobilecitations.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with user and password, and with the pincode keypad, against the back-end stand-in.
 */
public class LogInTest extends AppTestSupport {

    @Test
    public void aUserLogsInWithUserAndPasswordAndTheDeviceDataIsSynchronised() throws Exception {
        // The controller is kept, not just the activity, because the test recreates the activity
        // further down.
        ActivityController<MainActivity> screen = logInOnScreen("mgarcia", "Citations#2024");
        MainActivity main = screen.get();

        // The expected user 7, device 3 and configuration values are those the seed data serves
        // for this user and device. The local DAOs only hold them if the device data was
        // synchronised during login.
        assertEquals(7, MyUtil.getUserIdConnected(app()));
        assertEquals("Maria", UserInfoDAO.getIntance(app()).getUserInfoById(7).getFirstName());
        assertEquals(3, DeviceInfoDAO.getInstance(app()).getDeviceInfo().getDeviceId());
        assertFalse(ViolationsDAO.getIntance(app()).getAllViolationsInSystem().isEmpty());
        assertEquals("2", BusinessConfigurationDAO.getIntance(app()).getConfigurationByConfigName("THRESHOLD_WARNING").getConfigValue());
        assertNotNull(main.findViewById(R.id.goto_create_a_citation));

        // Recreated from its saved state, the main screen shows its menu once, with its title.
        String title = ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
        // Recreating runs the save and restore cycle. Idling the main looper afterwards lets
        // posted fragment transactions finish before anything is read.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) screen.get().findViewById(R.id.toolbar_title)).getText().toString());
        // One back-stack entry and one fragment show the restored menu was not added a second time
        // on top of the saved one.
        assertEquals(1, screen.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aUserLogsInWithThePincodeKeypad() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = pageOf(login, LoginWithPincodeFragment.class);
        // Each key is found by its "pincode" tag. Backspace removes the 9, so 7, 3, 0, 9,
        // Backspace, 5 leaves 7305.
        for (String key : new String[]{"7", "3", "0", "9", "Backspace", "5"}) {
            page.findViewWithTag("pincode" + key).performClick();
        }
        assertEquals("7305", ((EditText) page.findViewById(R.id.pincodeInput)).getText().toString());
        page.findViewById(R.id.button_login).performClick();
        // Login finishes asynchronously, so the test waits until a next activity has been queued.
        idleUntil("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);

        startNext(login, MainActivity.class);
        // Id 12 is the seed user whose pincode is 7305, not the credentials user 7.
        assertEquals(12, MyUtil.getUserIdConnected(app()));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = pageOf(login, LoginWithCredentialsFragment.class);
        // Both fields are still empty, so the login is refused with the fill-in message.
        page.findViewById(R.id.button_login).performClick();
        assertEquals("Please fill username and password input fields", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.username_input)).setText("mgarcia");
        ((EditText) page.findViewById(R.id.password_input)).setText("wrong");
        page.findViewById(R.id.button_login).performClick();
        // The wrong password is checked by the back-end, which matches no user; the app then shows
        // the refusal toast.
        idleUntil("the refusal", () -> "Invalid Credentials".equals(ShadowToast.getTextOfLatestToast()));

        // No next activity was queued, so the main screen never opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(MyUtil.isALoggedUser(app()));
        // A non-empty request list proves the refusal came from a real round trip to the access
        // endpoint, not a local check.
        assertTrue(backend.getRequests("Access/validateAccessFromADevice").size() > 0);
    }
}
