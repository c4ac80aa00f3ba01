package prileto.com.mobilecitations;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import prileto.com.mobilecitations.activity.BarcodeTesterActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The barcode tester, opened from the main screen's menu: each pull of the scan key shows what the scanner read, with its tone.
 */
public class BarcodeTesterTest extends AppTestSupport {

    /** The players the app created; a tone is the sound resource of one that was started. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void listenToTheTones() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void clearTheScanner() {
        System.clearProperty("stub.barcode");
    }

    @Test
    public void eachScanShowsItsBarcodeAndANothingToReadShowsTheError() throws Exception {
        System.setProperty("stub.barcode", "0123456789012\n---\nPRILETO-TEST-42");
        // A handheld's screen is in touch mode: no view has the focus to take the scan key.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = logIn("mgarcia", "Citations#2024");
        chooseInTheMenu(main, R.id.menu_barcode_tester);
        BarcodeTesterActivity tester = startNext(main, BarcodeTesterActivity.class);
        idleUntil("the scanner opens", () -> !ShadowDialog.getLatestDialog().isShowing());
        TextView result = (TextView) tester.findViewById(R.id.scannerResult);

        pullTheTrigger(tester);
        idleUntil("the first barcode", () -> "0123456789012".equals(result.getText().toString()));
        pullTheTrigger(tester);
        idleUntil("the second barcode", () -> "PRILETO-TEST-42".equals(result.getText().toString()));
        assertEquals("[success_tone]", tonesPlayed());

        players.clear();
        pullTheTrigger(tester);
        idleUntil("the error", () -> "No data to read".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PRILETO-TEST-42", result.getText().toString());
        assertEquals("[failure_tone]", tonesPlayed());

        // Back and the volume keys are not the scanner's: Back leaves as the back button does.
        assertFalse(press(tester, KeyEvent.KEYCODE_VOLUME_UP));
        press(tester, KeyEvent.KEYCODE_BACK);
        assertTrue(tester.isFinishing());
        startNext(tester, MainActivity.class);
        tester.findViewById(R.id.back).performClick();
        assertTrue(tester.isFinishing());
        startNext(tester, MainActivity.class);
    }

    private static void pullTheTrigger(BarcodeTesterActivity tester) {
        press(tester, T4SSGlobalValues.KEYCODE_SCAN);
    }

    /** Presses and releases the key; tells whether the screen took the press. */
    private static boolean press(BarcodeTesterActivity tester, int key) {
        boolean taken = tester.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        tester.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        return taken;
    }

    /** The distinct tones started since the last clear, by resource name. */
    private String tonesPlayed() {
        return players.stream().filter(player -> player.getState() == ShadowMediaPlayer.State.STARTED)
                .map(player -> app().getResources().getResourceEntryName(player.getSourceResId()))
                .distinct().collect(Collectors.toList()).toString();
    }
}
