/*
 * Exercises fingerprint enrolment from the menu, logout by fingerprint on the menu, login by
 * fingerprint on the login screen, and the menu's entries. Activities are moved through
 * ActivityController lifecycles as the screens change. A test puts a finger on the reader by
 * setting the stub.finger system property, which is cleared after each test. The tones the app
 * plays are recorded through ShadowMediaPlayer's media-info provider. enrol writes a template to
 * the reader and the matching FingerprintSequence row directly, and hex turns a finger text into
 * that template.
 */
package prileto.com.mobilecitations;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rscja.deviceapi.Fingerprint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import prileto.com.mobilecitations.activity.FingerprintLoaderActivity;
import prileto.com.mobilecitations.activity.LoginActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.BusinessConfiguration;
import prileto.com.mobilecitations.bean.FingerprintSequence;
import prileto.com.mobilecitations.database.BusinessConfigurationDAO;
import prileto.com.mobilecitations.database.FingerprintSequenceDAO;
import prileto.com.mobilecitations.fragment.login.LoginWithCredentialsFragment;
import prileto.com.mobilecitations.util.MyUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main menu, and the fingerprint jobs on the reader stand-in: enrol a finger, log out by it on
 * the menu, log in by it on the login screen. Screens change in Android's order (the old one
 * pauses, the new one shows, the old one stops), so each screen's reader is opened and closed as
 * on the handheld.
 */
public class FingerprintTest extends AppTestSupport {

    /**
     * The owner's finger; its hex form is the template that is stored and compared.
     */
    private static final String MARIA_FINGER = "maria-right-index-ridges-0042";

    /**
     * Every media source the app's players asked about, in order; cleared only by a test itself.
     */
    private final List<DataSource> tones = new ArrayList<>();

    @Before
    public void hearTheTones() {
        // Records each source and gives it a 100 ms duration with no preparation delay, so a tone
        // can be checked with contains.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            tones.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @After
    public void liftTheFinger() {
        // Leaves no finger on the reader for the next test.
        System.clearProperty("stub.finger");
    }

    @Test
    public void aUserEnrolsAFingerFromTheMenuAndItLogsHerOut() throws Exception {
        ActivityController<MainActivity> main = logInOnScreen("mgarcia", "Citations#2024");
        chooseInTheMenu(main.get(), R.id.menu_enrol_a_fingerprint);
        // moveTo changes screens in lifecycle order, so the enrolment screen's reader starts
        // capturing.
        ActivityController<FingerprintLoaderActivity> loader = moveTo(main, FingerprintLoaderActivity.class);
        TextView message = (TextView) loader.get().findViewById(R.id.fingerprint_message);

        // The finger moves between the captures: each capture reads another finger.
        Properties jvmProperties = System.getProperties();
        // Properties backed by the JVM's own, overriding only stub.finger. Its reads alternate:
        // read 0 gives the right index finger, read 1 the thumb, read 2 the index again; every
        // other key falls through to the real properties.
        System.setProperties(new Properties(jvmProperties) {
            private int captures;

            @Override
            public String getProperty(String key) {
                return "stub.finger".equals(key) ? (captures++ % 2 == 0 ? MARIA_FINGER : "maria-left-thumb") : super.getProperty(key);
            }
        });
        // The finally block restores the real properties even if the wait times out.
        try {
            idleUntil("the enrolment error", () -> message.getText().toString().contains("do not remove the finger"));
        } finally {
            System.setProperties(jvmProperties);
        }
        // A capture that does not match the previous one stores nothing: user 7 has no sequence
        // row.
        assertNull(FingerprintSequenceDAO.getInstance(app()).getSequenceIDAssignedToTheUser(7));

        System.setProperty("stub.finger", MARIA_FINGER);
        // With the same finger on every capture, enrolment completes.
        idleUntil("the enrolment", () -> message.getText().toString().contains("stored successfully"));

        FingerprintSequence row = FingerprintSequenceDAO.getInstance(app()).getSequenceIDAssignedToTheUser(7);
        // The template is stored on page 1, and the row holds its hex form.
        assertEquals(1, row.getSequenceId());
        assertEquals(hex(MARIA_FINGER), row.getHexId());
        assertTrue(tones.contains(tone(R.raw.success_tone)));
        Fingerprint reader = Fingerprint.getInstance();
        // The reader itself holds the template: capturing again and searching pages 0 to 100
        // returns the pair 1, 100, whose first element is the stored page.
        assertTrue(reader.getImage() && reader.genChar(Fingerprint.BufferEnum.B1));
        assertArrayEquals(new int[]{1, 100}, reader.search(Fingerprint.BufferEnum.B1, 0, 100));

        // Back on the menu, the finger still on the reader logs her out.
        loader.get().onBackPressed();
        ActivityController<MainActivity> menu = moveTo(loader, MainActivity.class);
        idleUntil("the logout", () -> shadowOf(menu.get()).peekNextStartedActivity() != null);
        // Cleared before moving on, so the login screen's reader does not read it too.
        System.clearProperty("stub.finger");
        moveTo(menu, LoginActivity.class);
        assertFalse(MyUtil.isALoggedUser(app()));
    }

    @Test
    public void anEnrolledFingerLogsItsOwnerOutFromTheMenu() throws Exception {
        enrol(7, 1, MARIA_FINGER);
        ActivityController<MainActivity> main = logInOnScreen("mgarcia", "Citations#2024");
        // Counted first, so the event sent by the logout is the one at index events.
        int events = backend.getEvents().size();
        // The screen goes off and on again: the reader must listen after the pause.
        main.pause();
        Thread.sleep(1000);
        main.resume();
        long listening = System.currentTimeMillis() + 1500;
        idleUntil("the reader listening again", () -> System.currentTimeMillis() > listening);

        System.setProperty("stub.finger", MARIA_FINGER);
        // Logout shows as the menu starting another activity.
        idleUntil("the logout", () -> shadowOf(main.get()).peekNextStartedActivity() != null);
        System.clearProperty("stub.finger");
        moveTo(main, LoginActivity.class);

        assertFalse(MyUtil.isALoggedUser(app()));
        idleUntil("the access-out event", () -> backend.getEvents().size() > events);
        JsonObject event = backend.getEvents().get(events);
        // The access-out event carries user 7 and events_type_id 2.
        assertEquals(7, event.get("user_id").getAsInt());
        assertEquals(2, event.get("events_type_id").getAsInt());
    }

    @Test
    public void anEnrolledFingerLogsItsOwnerInOnTheLoginScreen() throws Exception {
        enrol(7, 1, MARIA_FINGER);
        // She logged in on this handheld before (so her user row is here), then logged out.
        ActivityController<MainActivity> main = logInOnScreen("mgarcia", "Citations#2024");
        // The session is removed and the menu closed and dropped from screens, leaving only the
        // login screen live while the user row stays.
        MyUtil.removeUserFromSession(app());
        main.close();
        screens.remove(main);
        ActivityController<LoginActivity> login = show(Robolectric.buildActivity(LoginActivity.class));
        ((ViewPager) login.get().findViewById(R.id.loginPager)).setCurrentItem(2);
        // Counted first: a login by fingerprint must add no device-validation request.
        int logins = backend.getRequests("Access/validateAccessFromADevice").size();

        System.setProperty("stub.finger", MARIA_FINGER);
        idleUntil("the main screen", () -> shadowOf(login.get()).peekNextStartedActivity() != null);
        System.clearProperty("stub.finger");
        moveTo(login, MainActivity.class);

        assertEquals(7, MyUtil.getUserIdConnected(app()));
        assertTrue(tones.contains(tone(R.raw.success_tone)));
        assertEquals(logins, backend.getRequests("Access/validateAccessFromADevice").size());
    }

    @Test
    public void anUnknownFingerPlaysTheFailureToneAndChangesNothing() throws Exception {
        enrol(7, 1, MARIA_FINGER);
        ActivityController<MainActivity> main = logInOnScreen("mgarcia", "Citations#2024");
        int events = backend.getEvents().size();

        // A finger never enrolled on the reader.
        System.setProperty("stub.finger", "somebody-else-entirely");
        idleUntil("the failure tone", () -> tones.contains(tone(R.raw.failure_tone)));

        // Failure changes nothing: no activity is started, user 7 stays logged in, no event is
        // sent and the single fingerprint row remains.
        assertNull(shadowOf(main.get()).peekNextStartedActivity());
        assertEquals(7, MyUtil.getUserIdConnected(app()));
        assertEquals(events, backend.getEvents().size());
        assertEquals(1, FingerprintSequenceDAO.getInstance(app()).getCount());

        // The menu pauses before the login screen shows. The unknown finger is still set, so the
        // login screen's reader reads it as well.
        main.pause();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so only a tone from the login screen counts.
        tones.clear();
        ActivityController<LoginActivity> login = show(Robolectric.buildActivity(LoginActivity.class));
        idleUntil("the failure tone on the login screen", () -> tones.contains(tone(R.raw.failure_tone)));
        assertNull(shadowOf(login.get()).peekNextStartedActivity());
        assertEquals(7, MyUtil.getUserIdConnected(app()));
    }

    @Test
    public void theMenuShowsItsEntriesAndHidesPaymentAsTheBusinessConfigurationSays() throws Exception {
        ActivityController<MainActivity> main = logInOnScreen("mgarcia", "Citations#2024");
        // All texts under the menu's fragment container, searched for each entry's label.
        String menu = textsOf(main.get().findViewById(R.id.fragment_container));
        for (int entry : new int[]{R.string.lbl_check_entry_exit, R.string.lbl_create_citation, R.string.lbl_pay_citation}) {
            assertTrue(menu, menu.contains(app().getString(entry)));
        }

        // For SHOW_PAYMENT, "0" keeps the payment button visible and "false" hides it.
        // MainActivity is built again each time so it reads the stored value.
        for (String value : new String[]{"0", "false"}) {
            BusinessConfiguration showPayment = new BusinessConfiguration();
            showPayment.setConfigName("SHOW_PAYMENT");
            showPayment.setConfigValue(value);
            BusinessConfigurationDAO.getIntance(app()).fillBusinessConfigurationTable(Collections.singletonList(showPayment));
            MainActivity again = show(Robolectric.buildActivity(MainActivity.class)).get();
            // The configuration value is the failure message.
            assertEquals(value, "0".equals(value) ? View.VISIBLE : View.GONE,
                    again.findViewById(R.id.goto_citation_payment_button).getVisibility());
            assertEquals(View.VISIBLE, again.findViewById(R.id.goto_create_a_citation).getVisibility());
        }
    }

    /** A finger enrolled earlier (the reader off): its template on a page of the reader and its row for the owner. */
    private static void enrol(int ownerId, int pageId, String finger) throws Exception {
        FingerprintSequence row = new FingerprintSequence();
        row.setSequenceId(pageId);
        row.setOwnerId(ownerId);
        row.setHexId(hex(finger));
        FingerprintSequenceDAO.getInstance(app()).insertOne(row);
        Fingerprint reader = Fingerprint.getInstance();
        // init, downChar of the hex template into buffer B1, storChar to the page, and free must
        // all return true; && stops at the first one that fails.
        assertTrue(reader.init() && reader.downChar(Fingerprint.BufferEnum.B1, row.getHexId())
                && reader.storChar(Fingerprint.BufferEnum.B1, pageId) && reader.free());
    }

    private static DataSource tone(int sound) {
        // A raw resource's Uri is the package name with the resource id as the last segment.
        return DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + sound);
    }

    private static String hex(String finger) {
        // Signum 1 reads the UTF-8 bytes as a non-negative number and %X prints it in uppercase
        // hex, so "AB" (0x41, 0x42) gives "4142". A leading zero byte would vanish, but these
        // finger texts start with letters.
        return String.format("%X", new BigInteger(1, finger.getBytes(StandardCharsets.UTF_8)));
    }
}
