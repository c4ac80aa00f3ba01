/*
 * Runs the citation and payment flows of the main screen end to end and checks their results. It
 * checks the printed receipts, which the printer writes to a temp file, the citations the back-end
 * received, and the rows stored locally. The wizard helper fills every wizard page and stops at
 * the pay-now dialog. The tests then either decline (print, upload, search and pay later) or
 * accept (pay at once). screen waits for a fragment's view, and tap finds a view by its text and
 * clicks the nearest clickable ancestor. MediaScanner is registered as the MediaStore provider and
 * records the file the camera intent names, so the test can write a photo there.
 */
package prileto.com.mobilecitations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.BluetoothObject;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.database.CitationsInfoDAO;
import prileto.com.mobilecitations.database.SequenceTransactionDAO;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.ChooseCitationType;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationExtraDetailsFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationMediaFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationSummaryFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationVehicleDataFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationViolationsFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationViolatorDataFragment;
import prileto.com.mobilecitations.fragment.payment.PaymentFragment;
import prileto.com.mobilecitations.fragment.payment.PaymentSuccessFulFragment;
import prileto.com.mobilecitations.fragment.payment.SearchCitationFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.receiver.BroadCastReceiver;
import prileto.com.mobilecitations.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search a citation on the back-end and pay it; pay a penalty at once from the citation wizard.
 */
public class PayACitationTest extends AppTestSupport {

    /** The first citation of the seed's device: its id 3 and its sequence 1000 + 1 */
    private static final String NUMBER = "3-1001";

    /**
     * Each test gets a fresh file, whose path is given to the printer through the stub.printer.out
     * system property.
     */
    private File printed;

    @Before
    public void configureThePrinter() throws Exception {
        printed = File.createTempFile("printed", ".txt");
        printed.deleteOnExit();
        System.setProperty("stub.printer.out", printed.getPath());
        // as ConfigureThePrinterDialog keeps the printer picked from the Bluetooth devices found
        BluetoothObject printer = new BluetoothObject();
        printer.setName("SPP-R310");
        printer.setAddress("74:F0:7D:C1:20:5A");
        // With a printer already stored under CONFIGURED_PRINTER, printing goes straight to it
        // instead of asking for one.
        MyUtil.getMyPreferences(app()).writeObject(app(), "CONFIGURED_PRINTER", printer);
    }

    @Test
    public void aSynchronisedCitationIsFoundByPartOfItsNumberAndPaidWithAReceipt() throws Exception {
        MainActivity main = logIn("mgarcia", "Citations#2024");
        // The negative answer leaves the citation unpaid, so it can be paid later through the
        // search.
        wizardUpToThePayNowQuestion(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        screen(main, CitationSummaryFragment.class).findViewById(R.id.print_button).performClick();
        idleUntil("the print", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View page = screen(main, ContentMenuFragment.class);
        // The citation ticket just printed says NOT PAID, so the file is removed. The later read
        // then only sees the payment receipt, which the printer writes anew.
        printed.delete();

        // the back-end's "sync" message makes the device upload what it keeps
        app().sendBroadcast(new Intent(app(), BroadCastReceiver.class).putExtra(BroadCastReceiver.EVENT, BroadCastReceiver.SYNC_EVENT));
        // The wait ends once the back-end holds a citation numbered 3-1001. That citation is the
        // one the search must then find.
        idleUntil("the upload", () -> backend.getCitations().stream().anyMatch(c -> NUMBER.equals(c.get("citation_number").getAsString())));

        page.findViewById(R.id.goto_citation_payment_button).performClick();
        View search = screen(main, SearchCitationFragment.class);
        // substring(2) of "3-1001" is "1001". The back-end matches any citation whose number
        // contains this text.
        type(search, R.id.citation_id, NUMBER.substring(2));
        search.findViewById(R.id.search_citation_btn).performClick();
        idleUntil("the results", () -> "1".equals(((TextView) search.findViewById(R.id.resultsFoundText)).getText().toString()));
        // Measuring and laying out makes the list create its rows, which have no views until then.
        layOut(search);
        assertTrue(textsOf(search), textsOf(search).contains(NUMBER + " | Name: | Angela Brooks | Violation: | Parking in a fire lane"));
        ViewGroup results = (ViewGroup) search.findViewById(R.id.search_results_rv);
        // Padding is subtracted, so a list 1080 wide with 16 of padding on each side needs a row
        // 1048 wide.
        assertEquals("a result row is as wide as the list", results.getWidth() - results.getPaddingLeft()
                - results.getPaddingRight(), results.getChildAt(0).getWidth());
        tap(search, "Pay");

        screen(main, PaymentFragment.class).findViewById(R.id.citation_violator_next_btn).performClick();
        page = screen(main, PaymentSuccessFulFragment.class);
        String receipt = new String(Files.readAllBytes(printed.toPath()), StandardCharsets.UTF_8);
        // "NOT PAID" also contains "PAID", so both checks are needed to tell a paid receipt from
        // an unpaid one.
        assertTrue(receipt, receipt.contains(NUMBER) && receipt.contains("PAID") && !receipt.contains("NOT PAID"));
        page.findViewById(R.id.return_to_main_menu).performClick();
        screen(main, ContentMenuFragment.class);
    }

    @Test
    public void aSearchNeedsTwoCharactersAndTellsWhenNothingMatches() throws Exception {
        MainActivity main = logIn("mgarcia", "Citations#2024");
        screen(main, ContentMenuFragment.class).findViewById(R.id.goto_citation_payment_button).performClick();
        View search = screen(main, SearchCitationFragment.class);
        // The count is taken first, so the later assertions can compare against it.
        int searches = backend.getRequests("Citation/getCitationsForDevice").size();

        type(search, R.id.citation_id, "7");
        search.findViewById(R.id.search_citation_btn).performClick();
        assertEquals("Type at least 2 characters of the citation number.", ShadowToast.getTextOfLatestToast());
        // A one-character search is refused before any request is sent, so the count is unchanged.
        assertEquals(searches, backend.getRequests("Citation/getCitationsForDevice").size());

        // Seven sevens match no stored citation number, so the search reaches the back-end and
        // comes back empty.
        type(search, R.id.citation_id, "7777777");
        search.findViewById(R.id.search_citation_btn).performClick();
        idleUntil("the answer", () -> search.findViewById(R.id.not_found_warn).getVisibility() == View.VISIBLE);
        assertEquals("0", ((TextView) search.findViewById(R.id.resultsFoundText)).getText().toString());
        // Exactly one search request was added, the one for "7777777".
        assertEquals(searches + 1, backend.getRequests("Citation/getCitationsForDevice").size());
    }

    @Test
    public void aPenaltyPaidFromTheWizardIsPrintedPaidAndStored() throws Exception {
        MainActivity main = logIn("mgarcia", "Citations#2024");
        // Accepting pays at once, so the payment screen follows the wizard directly.
        wizardUpToThePayNowQuestion(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        screen(main, PaymentFragment.class).findViewById(R.id.citation_violator_next_btn).performClick();
        View page = screen(main, PaymentSuccessFulFragment.class);
        String receipt = new String(Files.readAllBytes(printed.toPath()), StandardCharsets.UTF_8);
        assertTrue(receipt, receipt.contains(NUMBER) && receipt.contains("PAID") && !receipt.contains("NOT PAID"));

        List<Citation> stored = CitationsInfoDAO.getInstance(app()).getAllCitationsSystem(app());
        // A null list counts as zero, so the assertion fails with its message and not with an
        // exception.
        assertEquals("citations stored", 1, stored == null ? 0 : stored.size());
        assertEquals(NUMBER, stored.get(0).getCitationNumber());
        assertEquals(T4SSGlobalValues.PAID_STATUS, stored.get(0).getStatusId());
        assertEquals(2, stored.get(0).getCitationSeverityID());
        assertEquals(1, stored.get(0).getListViolationsId().get(0).getViolationId()); // the fire lane
        // The last local sequence, 1001, is the one in the citation number 3-1001.
        assertEquals(1001, SequenceTransactionDAO.getInstance(app()).getLastSequence().getSequenceNumber());

        page.findViewById(R.id.return_to_main_menu).performClick();
        screen(main, ContentMenuFragment.class);
    }

    // ------------------------------------------------------------------ driving the screens

    /** Lets the app run until the given fragment is on the screen, and gives its view. */
    private static View screen(MainActivity main, Class<?> fragment) throws InterruptedException {
        // Both checks are needed because a fragment can already be the last one before its view
        // exists.
        idleUntil(fragment.getSimpleName(), () -> fragment.isInstance(main.getLastFragment())
                && main.getLastFragment().getView() != null);
        return main.getLastFragment().getView();
    }

    /** Taps the view showing exactly this text (or the row around it that takes the tap). */
    private static void tap(View root, String text) {
        // Laying out first makes list rows exist, so their texts can be searched.
        layOut(root);
        View found = find(root, text);
        assertTrue("no view shows " + text + " in " + textsOf(root), found != null);
        // The climb stops at the first view with a click listener, or at a CompoundButton, which
        // handles its own click. A matched label inside a row therefore clicks the row.
        while (!found.hasOnClickListeners() && !(found instanceof CompoundButton)) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static void layOut(View root) {
        // Both sides are EXACTLY 1080 by 1920, so the result does not depend on any window size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static View find(View view, String text) {
        // The text must match exactly, and the search is depth first, so the first match in child
        // order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * A citation to Angela Brooks (two warnings: at the threshold, so a penalty) from the menu
     * through the wizard, with one violation and one photo, up to the question whether she pays
     * now (payment is on in the seed's business configuration).
     */
    private AlertDialog wizardUpToThePayNowQuestion(MainActivity main) throws Exception {
        View page = screen(main, ContentMenuFragment.class);
        page.findViewById(R.id.goto_create_a_citation).performClick();
        // "Offender" is the citation type whose next page asks for the violator's data.
        tap(screen(main, ChooseCitationType.class), "Offender");

        page = screen(main, CitationViolatorDataFragment.class);
        ((Spinner) page.findViewById(R.id.violator_type)).setSelection(0);
        // Idling after the selection lets the spinner's posted selection callback run before the
        // fields are typed. The typed values are therefore not overwritten.
        shadowOf(Looper.getMainLooper()).idle();
        type(page, R.id.violatorFirstName, "Angela");
        type(page, R.id.violatorLastName, "Brooks");
        ((TextInputLayout) page.findViewById(R.id.violatorDocumentType)).getEditText().setText("STATE ID");
        ((TextInputLayout) page.findViewById(R.id.violatorDocumentTypeID)).getEditText().setText("B620431790550");
        type(page, R.id.homeOrBusinessNumberViolator, "1422 Palm Crest Way");
        page.findViewById(R.id.citation_violator_next_btn).performClick();

        page = screen(main, CitationVehicleDataFragment.class);
        type(page, R.id.vehiclePlate, "KTR5521");
        type(page, R.id.vehicle_maker, "Nissan");
        type(page, R.id.vehicle_model, "Altima");
        type(page, R.id.vehicle_year, "2019");
        page.findViewById(R.id.colorSelectedFrame).performClick();
        // Clicking the colour frame opens a dialog of colour buttons, and picking one fills in the
        // vehicle colour.
        Dialog colors = ShadowDialog.getLatestDialog();
        colors.findViewById(R.id.color_btn_silver).performClick();
        page.findViewById(R.id.citation_vehicle_next_btn).performClick();

        page = screen(main, CitationViolationsFragment.class);
        // The category is tapped first so that its violations are shown and the fire-lane one can
        // be tapped.
        tap(page, "Parking");
        tap(page, "Parking in a fire lane");
        page.findViewById(R.id.citation_violations_next_btn).performClick();

        page = screen(main, CitationMediaFragment.class);
        layOut(page);
        // The provider has to be in place before the add-image tap, which is when the camera's
        // output file gets registered with it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        page.findViewWithTag("ADD_IMAGE").performClick();
        // Robolectric records the camera intent without launching anything, and it must carry an
        // output location.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        // A 640 by 480 JPEG at quality 80 is written to the path the provider recorded, where a
        // camera would have saved it.
        try (FileOutputStream out = new FileOutputStream(MediaScanner.scanned)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Answering RESULT_OK to the recorded intent makes the media page take the photo written
        // above.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        page.findViewById(R.id.citation_media_next_btn).performClick();

        page = screen(main, CitationExtraDetailsFragment.class);
        type(page, R.id.citation_extra_details, "Blocking the hydrant");
        page.findViewById(R.id.extra_details_next_btn).performClick();
        // The last page's next button raises the pay-now question, which is the latest alert
        // dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The device's media scanner: the file a camera intent of an app for SDK 23 names is scanned,
     * and the camera writes the photo to its media entry.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider instance, while the test
         * reads the path from outside it.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The path arrives as the call's arg, and it is the file the test later writes the
            // photo into.
            scanned = arg;
            Bundle out = new Bundle();
            // Every call answers with the same media entry URI under EXTRA_STREAM, whatever the
            // file path.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, and there is nothing to prepare.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
