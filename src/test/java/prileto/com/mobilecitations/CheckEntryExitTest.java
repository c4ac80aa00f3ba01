/*
 * Drives the check entry/exit flow through the app's screens under Robolectric, from login and the
 * main menu to the saved traffic row. openCheckEntryExit logs in, opens the flow and answers its
 * first two steps. Each test then fills the person data, either by typing or by a scanned licence,
 * and presses check. It reads the saved row back through TrafficDAO by document id, and
 * endsOnTheMenu checks that the success screen leads on to the menu. The barcode property that one
 * test sets is cleared after it.
 */
package prileto.com.mobilecitations;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import prileto.com.mobilecitations.activity.CheckEntryExitActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.Traffic;
import prileto.com.mobilecitations.database.TrafficDAO;
import prileto.com.mobilecitations.fragment.traffic.CheckEntryExitSuccessFragment;
import prileto.com.mobilecitations.fragment.traffic.CheckEntryExitUserDataFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Check entry and exit from the main menu: entry or exit, type of person, person data (typed or
 * read from a scanned driver licence), the saved traffic row and the success screen.
 */
public class CheckEntryExitTest extends AppTestSupport {

    /** The text of the PDF417 barcode on the back of a driver licence (AAMVA, version 9). */
    private static final String LICENCE = "@\n\u001e\rANSI 636010090002DL00410264ZF03050011DLDAQH455123456789\n"
            + "DCSHERNANDEZ\nDDEN\nDACCARLOS\nDDFN\nDADMIGUEL\nDDGN\nDCAE\nDBD06012020\nDBB03141985\n"
            + "DBA03142028\nDBC1\nDAU070 IN\nDAYBRO\nDAG1418 PALM CREST WAY\nDAIMIAMI\nDAJFL\nDAK331300000  \n"
            + "DCGUSA\r";

    /**
     * Runs after every test, so a licence text set for one scan does not remain in the JVM's
     * properties for the next test.
     */
    @After
    public void clearTheScanner() {
        System.clearProperty("stub.barcode");
    }

    @Test
    public void theEntryOfAVisitorTypedByHandIsSaved() throws Exception {
        // Entry with the visitor type; the person data are then set field by field instead of
        // scanned.
        CheckEntryExitActivity check = openCheckEntryExit(R.id.checkEntryButton, R.id.checkVisitor);
        type(check, R.id.trafficPersonName, "Ana");
        type(check, R.id.trafficPersonLastName, "Reyes");
        type(check, R.id.trafficPersonDocumentId, "R200-114-88");
        type(check, R.id.trafficPersonPlateNumber, "0048213");
        type(check, R.id.trafficPersonHomeOrBusiness, "1422 Palm Crest Way");
        // The row is read back by the document id typed above, so that id identifies the row this
        // press saved.
        check.findViewById(R.id.checkButton).performClick();

        Traffic row = TrafficDAO.getInstance(app()).getTrafficsByDocumentId("R200-114-88");
        // Joining the fields into one string lets a single assertion show every mismatching field
        // at once.
        assertEquals("Ana Reyes 0048213 1422 Palm Crest Way", row.getPersonName() + " " + row.getPersonLastName()
                + " " + row.getPersonPlateNumber() + " " + row.getHomeOrBusinessAddress());
        // Expected ids: traffic type 1 for an entry (the exit test expects 2) and violator type 2
        // for a visitor (the resident test expects 1); user 7 and device 3 are expected from the
        // login done in openCheckEntryExit.
        assertEquals("entry 1, visitor 2, user 7, device 3", "entry " + row.getTrafficTypeId() + ", visitor "
                + row.getViolatorTypeId() + ", user " + row.getUser_id() + ", device " + row.getDevice_id());
        // The stored date-time is checked against the current time in this pattern.
        assertIsNow("yyyy-MM-dd HH:mm:ss", row.getDatetime());
        endsOnTheMenu(check);
    }

    @Test
    public void theExitOfAResidentReadFromAScannedLicenceIsSaved() throws Exception {
        CheckEntryExitActivity check = openCheckEntryExit(R.id.checkExitButton, R.id.checkResident);
        System.setProperty("stub.barcode", LICENCE);
        // Waits until the latest dialog has closed before the scan key is sent.
        idleUntil("the scanner opens", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The scan key is sent to the activity as a key-down event. The name, last name and
        // document id then appear later, so the test waits until the name field has text before
        // comparing.
        check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, T4SSGlobalValues.KEYCODE_SCAN));
        idleUntil("the licence read", () -> textOf(check, R.id.trafficPersonName).length() > 0);
        assertEquals("CARLOS HERNANDEZ H455123456789", textOf(check, R.id.trafficPersonName) + " "
                + textOf(check, R.id.trafficPersonLastName) + " " + textOf(check, R.id.trafficPersonDocumentId));

        // The resident's home is picked from the suggestions of the address field.
        AutoCompleteTextView home = (AutoCompleteTextView) check.findViewById(R.id.trafficPersonHomeOrBusiness);
        // Only the number is typed; the wait below needs the address adapter to offer exactly one
        // suggestion.
        home.setText("1418");
        idleUntil("the suggestions", () -> home.getAdapter().getCount() == 1);
        // Robolectric's windows are not visible, so the list is opened as the field would open it.
        home.showDropDown();
        // Each 100 ms of idling lets the drop-down post its list, and then its selection, before
        // the next step uses them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        home.setListSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Commits the entry selected at position 0, the only suggestion; the row below is expected
        // to carry its home id 101.
        home.performCompletion();
        check.findViewById(R.id.checkButton).performClick();

        Traffic row = TrafficDAO.getInstance(app()).getTrafficsByDocumentId("H455123456789");
        assertEquals("CARLOS HERNANDEZ exit 2 resident 1 home 101", row.getPersonName() + " " + row.getPersonLastName()
                + " exit " + row.getTrafficTypeId() + " resident " + row.getViolatorTypeId() + " home " + row.getHomeOrBusinessId());
        endsOnTheMenu(check);
    }

    @Test
    public void anEmptyAddressIsRefusedAndBackOnTheSuccessScreenLeaves() throws Exception {
        // Vendor entry with only a first name typed, so the empty address is what the check press
        // must refuse.
        CheckEntryExitActivity check = openCheckEntryExit(R.id.checkEntryButton, R.id.checkVendor);
        type(check, R.id.trafficPersonName, "Luis");
        check.findViewById(R.id.checkButton).performClick();
        // Idling runs the posted toast and any fragment change before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Please select or type the visitor address destiny", ShadowToast.getTextOfLatestToast());
        assertTrue(check.getLastFragment() instanceof CheckEntryExitUserDataFragment);
        // A null list is expected: the refused press saved no traffic row.
        assertNull(TrafficDAO.getInstance(app()).getTrafficList());

        type(check, R.id.trafficPersonHomeOrBusiness, "1422 Palm Crest Way");
        check.findViewById(R.id.checkButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.getLastFragment() instanceof CheckEntryExitSuccessFragment);
        // Back on the success screen must finish the activity at once.
        check.onBackPressed();
        assertTrue(check.isFinishing());
        // The same one-second wait that starts the menu in endsOnTheMenu; after Back, no activity
        // may be started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("the menu opens after Back", shadowOf(check).getNextStartedActivity());
    }

    /** From the menu's check entry/exit, through the first two steps to the person data. */
    private CheckEntryExitActivity openCheckEntryExit(int checkType, int personType) throws Exception {
        MainActivity main = logIn("mgarcia", "Citations#2024");
        main.findViewById(R.id.goto_check_entry_exit_button).performClick();
        // startNext takes the activity that the menu button started, as a CheckEntryExitActivity.
        CheckEntryExitActivity check = startNext(main, CheckEntryExitActivity.class);
        check.findViewById(checkType).performClick();
        // Idling after each click lets the next step's fragment reach the screen before its
        // buttons are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        check.findViewById(personType).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return check;
    }

    /**
     * Expects the caller to have just pressed check on a complete form. After idling, the success
     * fragment must be the last one, and after one more second the main activity must have been
     * started.
     */
    private static void endsOnTheMenu(CheckEntryExitActivity check) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.getLastFragment() instanceof CheckEntryExitSuccessFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        startNext(check, MainActivity.class);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(CheckEntryExitActivity check, int field, String text) {
        ((EditText) check.findViewById(field)).setText(text);
    }

    private static String textOf(CheckEntryExitActivity check, int field) {
        // An empty field gives an empty string, which is what the scan test's length check waits
        // on.
        return ((EditText) check.findViewById(field)).getText().toString();
    }
}
