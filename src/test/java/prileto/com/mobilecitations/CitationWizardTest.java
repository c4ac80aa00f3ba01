/*
 * Runs the citation wizard end to end for the offender, vehicle and home-or-business types, and
 * also covers the typed violator-data checks and the printer dialog. Each test starts logged in,
 * with printer output sent to a temp file and a media provider registered for camera requests.
 * printAndSave runs a type's own Steps lambda, then the shared violation, photo, details and print
 * steps, and returns what the printer file holds. The helpers find views under the current
 * fragment by tag, text or resource name. They idle the main looper after every tap, so each
 * fragment change settles before the next lookup.
 */
package prileto.com.mobilecitations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.adapter.ImageAdapter;
import prileto.com.mobilecitations.bean.BluetoothObject;
import prileto.com.mobilecitations.bean.Traffic;
import prileto.com.mobilecitations.database.*;
import prileto.com.mobilecitations.dialog.ConfigureThePrinterDialog;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationMediaFragment;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationVehicleDataFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The citation wizard from the menu, for each citation type: printed on the Bluetooth printer
 * stand-in (chosen in the printer dialog) and then saved. The screen is tall enough for every
 * violation row; the test answers the camera as Android would, writing the photo it asks for.
 */
@Config(qualifiers = "w360dp-h1280dp")
public class CitationWizardTest extends AppTestSupport {

    /** Android's media provider, as far as a camera request needs it: it scans the file it is to write. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Ignores the method name and the extras: the path argument becomes a file Uri under
         * EXTRA_STREAM, so a caller passing a photo path gets back a Uri for that file.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        /**
         * The remaining operations do nothing: onCreate reports success so setupContentProvider
         * can create the provider, queries and types give null, and changes touch 0 rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The barcode on the back of a driver licence (AAMVA) of a violator the back-end knows. */
    private static final String LICENCE = "@\n\u001e\rANSI 636010080002DL00410278ZF03190008DLDAQB620431790550\nDCSBROOKS\nDACANGELA\r";

    /** The steps of one citation type, before the violations. */
    private interface Steps {
        /**
         * May throw, so steps that call code with checked exceptions fit in a lambda.
         */
        void run() throws Exception;
    }

    private MainActivity main;
    /**
     * Receives the printer output; printAndSave empties it before each print, so reading it
     * afterwards gives a single printout.
     */
    private File printed;

    @Before
    public void logInWithThePrinterOutputAFile() throws Exception {
        // A fresh temp file per test, removed when the JVM exits.
        printed = File.createTempFile("printer", ".txt");
        printed.deleteOnExit();
        // The stub.printer.out property carries this file's path, and printAndSave reads the
        // printout back from the same file.
        System.setProperty("stub.printer.out", printed.getPath());
        // Registers MediaProvider under MediaStore.AUTHORITY, so media-store calls made during a
        // camera request reach call() above.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        main = logIn("mgarcia", "Citations#2024");
    }

    @Test
    public void anOffenderCitationWithAScannedLicenceIsPrintedAndSaved() throws Exception {
        // An earlier traffic row ties the licence's document id to home 102; the last assertion
        // expects that home's warning count to be 1.
        Traffic earlierVisit = new Traffic();
        earlierVisit.setPersonDocumentId("B620431790550");
        earlierVisit.setHomeOrBusinessId(102L);
        TrafficDAO.getInstance(main).fillTrafficTable(earlierVisit);

        // Offender steps: scan the licence, check that the data shown include the address, go on,
        // then fill the vehicle.
        String printout = printAndSave("Offender", () -> {
            System.setProperty("stub.barcode", LICENCE);
            // The scan key goes to the main activity, with the licence text set in the property
            // just before it.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, T4SSGlobalValues.KEYCODE_SCAN));
            idleUntil("the scanned licence", () -> textsOf(screen()).contains("ANGELA"));
            assertTrue(textsOf(screen()).contains("1422 palm crest way"));
            next();
            fillTheVehicle("QRS1234", "black");
        }, "Traffic", "Speeding inside the community", "45");

        // The printout doubles as the failure message, so a failed check shows the whole text.
        assertTrue(printout, printout.contains("ANGELA BROOKS") && printout.contains("PENALTY") && printout.contains("$100.00"));
        // The value 45 typed for the violation must be stored with the violation row of citation
        // 3-1001.
        assertEquals("45", CitationsRelationShipViolationsDAO.getInstance(main).getAllViolationByCitationNumber("3-1001").get(0).getViolationDataValue());
        // The offender's violator row and the vehicle each gain one penalty, and the home found
        // from the earlier visit gains one warning.
        assertEquals(1, ViolatorsDAO.getIntance(main).getViolatorByLicenceNumber("B620431790550").getPenaltyCount());
        assertEquals(1, (int) HomeOrBusinessDAO.getIntance(main).getHomeOrBusinessByID(102L).getWarningCount());
        assertEquals(1, (int) VehicleDAO.getIntance(main).getVehicleByTagNumber("QRS1234").getPenaltyCount());
    }

    @Test
    public void aVehicleCitationWithAColourFromThePaletteIsPrintedAndSaved() throws Exception {
        String printout = printAndSave("Vehicle", () -> {
            // Without a colour the vehicle step refuses to continue with a toast; the same step is
            // then filled again with red picked from the palette.
            fillTheVehicle("LMR2290", null);
            assertEquals("All the data are required.", toast());
            fillTheVehicle("LMR2290", "red");
        }, "Parking", "Parking in a fire lane", null);

        assertTrue(printout, printout.contains("LMR2290") && printout.contains("red") && printout.contains("WARNING")
                && printout.contains("$75.00"));
        assertEquals(1, (int) VehicleDAO.getIntance(main).getVehicleByTagNumber("LMR2290").getWarningCount());
    }

    @Test
    public void aHomeOrBusinessCitationIsPrintedAndSaved() throws Exception {
        // Counted before the run, since exactly one new home-or-business row is expected.
        long homes = HomeOrBusinessDAO.getIntance(main).homeOrBusinessCount();
        String printout = printAndSave("Home or Business", () -> {
            // This type shows no step 2, and Next with empty fields must be refused.
            assertEquals(View.GONE, main.findViewById(R.id.citationWizardStep2).getVisibility());
            next();
            assertEquals("All the data are required.", toast());
            // Number, owner name and address together let the wizard go on.
            type(R.id.homeOrBusinessNumber, "7");
            type(R.id.owner_name, "Harbor Bakery");
            type(R.id.businessAddress, "1300 Coral Bay Drive Suite 7");
            next();
        }, "Property", "Trash bins left at the curb", null);

        assertTrue(printout, printout.contains("1300 Coral Bay Drive Suite 7") && printout.contains("WARNING")
                && printout.contains("$25.00"));
        assertEquals(homes + 1, (long) HomeOrBusinessDAO.getIntance(main).homeOrBusinessCount());
    }

    @Test
    public void typedViolatorDataNeedNamesAndAHomeButNoViolatorType() throws Exception {
        // The offender type again, with its data typed instead of scanned.
        tap(main.findViewById(R.id.goto_create_a_citation));
        tap("Offender");
        type(R.id.violatorFirstName, "Carlos");
        next();
        // A first name alone is refused, and so are first and last names without a home. Only the
        // home number lets the wizard reach the vehicle step, and no violator type is ever chosen.
        assertEquals("All the data are required.", toast());
        type(R.id.violatorLastName, "Mendez");
        next();
        assertEquals("All the data are required.", toast());

        type(R.id.homeOrBusinessNumberViolator, "1418 Palm Crest Way");
        next();
        assertTrue(main.getLastFragment() instanceof CitationVehicleDataFragment);
    }

    @Test
    public void aPrinterFoundOverBluetoothIsChosenInTheDialogAndClosingItStopsDiscovery() throws Exception {
        tap(main.findViewById(R.id.goto_create_a_citation));
        tap("Vehicle");
        // With Bluetooth off, the printer menu item must start Android's enable request for a
        // result.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        chooseInTheMenu(main, R.id.menu_configure_the_printer);
        idle();
        Intent enable = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());

        // The person lets Bluetooth be switched on: the vehicle step reopens the dialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is enabled before RESULT_OK arrives, so the app finds it on when it handles
        // the result and reopens the dialog.
        shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null);
        ConfigureThePrinterDialog dialog = choosePrinter();
        // Discovery must be running while the dialog is open.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // Picking the printer stores it in shared preferences under CONFIGURED_PRINTER, holding
        // the address of the device that was found.
        BluetoothObject configured = (BluetoothObject) SharedPreferenceUtil.getInstance(main).readObject(main, "CONFIGURED_PRINTER");
        assertEquals("00:11:22:33:44:55", configured.getAddress());
        // The device reported with the other class value must not be listed.
        assertFalse(textsOf(dialog.getWindow().getDecorView()).contains("Headset"));

        // Closing must both cancel discovery and unregister the ACTION_FOUND receiver.
        dialog.findViewById(R.id.printer_dialog_close_button).performClick();
        idle();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertFalse("the closed dialog still listens", shadowOf(app()).hasReceiverForIntent(new Intent(BluetoothDevice.ACTION_FOUND)));
    }

    /**
     * From the menu through the type's own steps, the violation (refused while none is chosen;
     * its value shown on the way back), a photo (refused before it, with no pictures folder, and
     * once deleted on the way back), extra details and the summary: print is refused with no
     * printer; with one chosen, printed and not saved (No), then printed again and saved (Yes).
     * Checks the rows saved and returns what the printer printed the second time.
     */
    private String printAndSave(String citationType, Steps typeSteps, String violationType, String violation,
                                String value) throws Exception {
        // Read first: the whole run, including the print answered No, must advance the sequence by
        // exactly one.
        int sequence = SequenceTransactionDAO.getInstance(main).getSequenceNumber();
        tap(main.findViewById(R.id.goto_create_a_citation));
        tap(citationType);
        // The type's steps must leave the wizard on the violations step.
        typeSteps.run();

        next();
        // Next with no violation chosen is refused with a toast.
        assertEquals("Please select at least one violation.", toast());
        tap(violationType);
        tap(violation);
        // null means the violation takes no typed value.
        if (value != null) {
            type(R.id.violationTextTypeValue, value);
        }
        next();
        // Going back must show the value input again, still holding the typed value, before Next
        // is pressed once more.
        if (value != null) {
            // Back on the violations, the chosen violation shows its value.
            main.onBackPressed();
            TextView input = (TextView) screen().findViewById(R.id.violationTextTypeValue);
            assertTrue("the value is hidden", input.isShown());
            assertEquals(value, input.getText().toString());
            next();
        }

        next();
        // On the photo step, Next with no photo is refused.
        assertEquals("Take at least one evidence photo", toast());
        // With no pictures folder to be had (its place leads nowhere), the camera does not start.
        Path folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                CitationMediaFragment.IMAGE_DIRECTORY_NAME).toPath();
        // The link points below a regular file, where nothing can exist, so the pictures folder
        // cannot be made through it.
        Files.createSymbolicLink(folder, printed.toPath().resolve("nowhere"));
        tap(find(screen(), v -> ImageAdapter.ADD_IMAGE.equals(v.getTag())));
        assertEquals("Sorry, the image could not be captured.", toast());
        // Removing the link lets the real photo's folder be created.
        Files.delete(folder);
        takeAPhoto();
        next();
        // Back on the photos, the one deleted leaves the citation.
        main.onBackPressed();
        tap(find(screen(), v -> ImageAdapter.DELETE_IMAGE.equals(v.getTag())));
        next();
        assertEquals("Take at least one evidence photo", toast());
        takeAPhoto();
        next();

        // Extra details, then Next to the summary.
        type(R.id.citation_extra_details, "Seen by the north gate camera");
        next();
        // The pay-now question may or may not appear; when it does, its negative button goes on
        // without paying.
        Dialog payNow = dialog("Later");
        if (payNow != null) {
            tap(((AlertDialog) payNow).getButton(DialogInterface.BUTTON_NEGATIVE));
        }

        // The citation number from the summary is checked later in the saved violations and in the
        // printout.
        String number = ((TextView) screen().findViewById(R.id.citation_number)).getText().toString();
        tap(screen().findViewById(R.id.print_button));
        // With no printer chosen yet, print is refused.
        assertEquals("The printer is not configured.", toast());
        chooseInTheMenu(main, R.id.menu_configure_the_printer);
        // The printer is chosen and its dialog closed before printing.
        choosePrinter().dismiss();
        // Two prints, answered No and then Yes. Before each one no citation may exist, so No saved
        // nothing, and the file is emptied so the text read after the loop is the second printout
        // only.
        for (int answer : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertFalse(CitationsInfoDAO.getInstance(main).existsRegisterInTableCitations());
            Files.write(printed.toPath(), new byte[0]);
            tap(screen().findViewById(R.id.print_button));
            // Waits until the question asking to save the printed citation is showing.
            idleUntil("the printer", () -> dialog("printed successfully. Save it?") != null);
            tap(((AlertDialog) dialog("printed successfully. Save it?")).getButton(answer));
        }

        // One citation, one violation row and one image (the deleted photo is not kept) are saved.
        assertEquals(1, CitationsInfoDAO.getInstance(main).getAllCitationsSystem(main).size());
        assertEquals(1, CitationsRelationShipViolationsDAO.getInstance(main).getAllViolationByCitationNumber(number).size());
        assertEquals(1, ImagesCitationDAO.getInstance(main).getAllImagesSyncronize().size());
        assertEquals(sequence + 1, (int) SequenceTransactionDAO.getInstance(main).getSequenceNumber());
        String printout = new String(Files.readAllBytes(printed.toPath()), StandardCharsets.UTF_8);
        assertTrue(printout, printout.contains(number) && printout.contains("North Gate"));
        // split with limit -1 keeps trailing empty parts, so a printout holding "- " plus the
        // violation once splits into 2 pieces and gives 1; twice gives 3 pieces and 2.
        assertEquals(printout, 1, printout.split("- " + violation, -1).length - 1);
        return printout;
    }

    /** Takes a photo from the photo step: the test answers the camera, writing the photo it asks for. */
    private void takeAPhoto() throws Exception {
        tap(find(screen(), v -> ImageAdapter.ADD_IMAGE.equals(v.getTag())));
        // The add-image tap started a camera intent for a result; its EXTRA_OUTPUT Uri names the
        // file to write.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // A new TYPE_INT_RGB image has every pixel zero, so this writes a black 640x480 JPEG to
        // that path.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // RESULT_OK with an empty intent, as a camera returns after writing to EXTRA_OUTPUT.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /** Fills the vehicle step, choosing the colour in the palette unless it is null, and goes on. */
    private void fillTheVehicle(String tag, String colour) {
        type(R.id.vehiclePlate, tag);
        type(R.id.vehicle_maker, "Ford");
        type(R.id.vehicle_model, "Focus");
        type(R.id.vehicle_year, "2019");
        // The home field on the vehicle step is filled only when it is shown.
        if (screen().findViewById(R.id.homeOrBusinessNumberVehicle).isShown()) {
            type(R.id.homeOrBusinessNumberVehicle, "1418 Palm Crest Way");
        }
        if (colour != null) {
            tap(screen().findViewById(R.id.colorSelectedFrame));
            // The palette is the showing dialog that contains colorButtonsContainerLayout.
            Dialog palette = dialog(d -> d.findViewById(R.id.colorButtonsContainerLayout) != null);
            // The button is found by resource name, so "red" looks up color_btn_red in the app's
            // package.
            tap(palette.findViewById(main.getResources().getIdentifier("color_btn_" + colour, "id", main.getPackageName())));
        }
        next();
    }

    /** In the printer dialog on the screen, lets the radio find a printer (twice) and a headset, and picks the printer. */
    private ConfigureThePrinterDialog choosePrinter() {
        // Bluetooth is switched on so the dialog can start, and the idle lets it show.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        idle();
        ConfigureThePrinterDialog dialog = (ConfigureThePrinterDialog) dialog(d -> d instanceof ConfigureThePrinterDialog);
        // The printer's address is reported twice with another device between; the listing must
        // still show its name once.
        found("00:11:22:33:44:55", "Bixolon SPP-R310", 0x0680);
        found("66:77:88:99:AA:BB", "Headset", 0x0404);
        found("00:11:22:33:44:55", "Bixolon SPP-R310", 0x0680);
        String listed = textsOf(dialog.getWindow().getDecorView());
        // indexOf equals lastIndexOf only when the name occurs at most once; the tap below fails
        // unless it occurs at all.
        assertEquals(listed, listed.indexOf("Bixolon SPP-R310"), listed.lastIndexOf("Bixolon SPP-R310"));
        tap(find(dialog.getWindow().getDecorView(), v -> v instanceof TextView && "Bixolon SPP-R310".contentEquals(((TextView) v).getText())));
        return dialog;
    }

    /**
     * Gives the device its name and class on its shadow, then broadcasts ACTION_FOUND carrying it,
     * as discovery does.
     */
    private void found(String address, String name, int deviceClass) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // BluetoothClass offers no public constructor taking the class value, so it is read from a
        // parcel holding that int, rewound to position 0.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(deviceClass);
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    /** The last dialog shown that is still on the screen and is of the given kind, or null. */
    private static Dialog dialog(Predicate<Dialog> which) {
        // Of all dialogs shown so far, keeps those still showing and matching; reduce((a, b) -> b)
        // keeps the last one, and orElse gives null when none match.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && which.test(d)).reduce((a, b) -> b).orElse(null);
    }

    private static Dialog dialog(String text) {
        // Matches a dialog by any text in its view tree.
        return dialog(d -> textsOf(d.getWindow().getDecorView()).contains(text));
    }

    /** The text of the toast shown since the last call, or null. */
    private static String toast() {
        // Resetting after reading means the next call sees only toasts shown since; it returns
        // null when none was shown.
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private View screen() {
        // Idles first so a pending fragment change takes effect before the last fragment is read.
        idle();
        return main.getLastFragment().getView();
    }

    /** Presses the Next button of the wizard step on the screen. */
    private void next() {
        // Next buttons are those whose id name ends in next_btn. Views without a real id are
        // skipped first, because getResourceEntryName throws for an id with no resource, such as
        // View.NO_ID.
        tap(find(screen(), v -> v instanceof Button && v.getId() > 0 && main.getResources().getResourceEntryName(v.getId()).endsWith("next_btn")));
    }

    private void type(int id, String text) {
        ((TextView) screen().findViewById(id)).setText(text);
    }

    /**
     * Taps the first shown TextView whose text equals the string exactly.
     */
    private void tap(String text) {
        tap(find(screen(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())));
    }

    /** Clicks the view, or the nearest view around it that listens to clicks. */
    private void tap(View view) {
        View target = view;
        // Climbs from the view to the first clickable ancestor; at the root, whose parent is no
        // View, it stops and clicks the root even if that is not clickable.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        idle();
    }

    /**
     * Depth-first in child order, returning the first match. Only shown views can match, but
     * hidden groups are still searched, and their children are not shown either.
     */
    private static View find(View root, Predicate<View> which) {
        if (root.isShown() && which.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // 50 ms of looper time runs posted work and short delays; longer waits go through
        // idleUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
