package prileto.com.mobilecitations;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.BackendServer;
import prileto.com.mobilecitations.activity.LoginActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.fragment.login.LoginWithCredentialsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the back-end stand-in on a free localhost port and a fresh app for each
 * test (the app's singletons and flags are cleared, since Robolectric keeps statics between tests), and
 * helpers to let the main looper run while the app's threads answer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestSupport {

    /** A back-end of its own for each test, as each test has a new device. */
    protected BackendServer backend;

    @Before
    public void startTheBackend() throws Exception {
        backend = BackendServer.start(0, BackendServer.DEFAULT_SEED);
        System.setProperty("backend.url", backend.getBaseUrl());
    }

    private static final TimeZone JVM_TIME_ZONE = TimeZone.getDefault();

    /** The device's clock reads the afternoon (13:00 to 14:00), where a 12-hour time is 12 hours early. */
    @Before
    public void setTheClockInTheAfternoon() {
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(13 - hour)));
    }

    @After
    public void resetTheClock() {
        TimeZone.setDefault(JVM_TIME_ZONE);
    }

    /** Fails unless the date, written in the pattern, is within a minute of now. */
    protected static void assertIsNow(String pattern, String date) throws ParseException {
        long written = new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        assertTrue(date, Math.abs(System.currentTimeMillis() - written) < 60000);
    }

    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    /** The screens a test opened; they are closed after it, so their readers stop polling. */
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeTheScreensAndTheBackend() {
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        backend.stop();
    }

    @Before
    public void clearTheAppSingletons() throws Exception {
        // MainActivity installs the app's crash handler once per process; each test starts without it.
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        List<String> names;
        try (Stream<Path> files = Files.walk(Paths.get("target/classes"))) {
            names = files.map(Path::toString).filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring("target/classes/".length(), n.length() - 6).replace(File.separatorChar, '.'))
                    .filter(n -> n.startsWith("prileto.") || n.startsWith("com.rscja.") || n.startsWith("com.zebra."))
                    .collect(Collectors.toList());
        }
        for (String name : names) {
            for (Field field : Class.forName(name, false, getClass().getClassLoader()).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                String type = field.getType().getName();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && (type.startsWith("prileto.") || type.startsWith("com.rscja.") || type.startsWith("com.zebra."))) {
                    field.setAccessible(true);
                    field.set(null, null);
                } else if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == boolean.class) {
                    // the scanners' open and stop flags
                    field.setAccessible(true);
                    field.set(null, false);
                }
            }
        }
    }

    /** Lets the main looper run until the condition holds, for at most 20 seconds. */
    protected static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Chooses the item in the main screen's toolbar menu, as a tap on it does. */
    protected static void chooseInTheMenu(MainActivity main, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(item).isVisible());
        assertTrue(menu.performIdentifierAction(item, 0));
    }

    /** Starts the activity that the given one asked for, as Android would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + " but got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The texts a person sees on the screen, in order. */
    protected static String textsOf(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The view of the login page of the given kind (the pager keeps several pages alive). */
    protected static View pageOf(LoginActivity login, Class<?> page) {
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no login page " + page.getSimpleName());
    }

    /** Logs in with user and password from the login screen and opens the main screen it asks for. */
    protected MainActivity logIn(String user, String password) throws InterruptedException {
        return logInOnScreen(user, password).get();
    }

    /** Logs in with user and password on the login screen and follows it to the main screen. */
    protected ActivityController<MainActivity> logInOnScreen(String user, String password) throws InterruptedException {
        ActivityController<LoginActivity> login = show(Robolectric.buildActivity(LoginActivity.class));
        View page = pageOf(login.get(), LoginWithCredentialsFragment.class);
        ((EditText) page.findViewById(R.id.username_input)).setText(user);
        ((EditText) page.findViewById(R.id.password_input)).setText(password);
        page.findViewById(R.id.button_login).performClick();
        idleUntil("the main screen", () -> shadowOf(login.get()).peekNextStartedActivity() != null);
        return moveTo(login, MainActivity.class);
    }

    protected <T extends Activity> ActivityController<T> show(ActivityController<T> screen) {
        screens.add(screen.setup());
        return screen;
    }

    /** Opens the screen the given one asked for: the old one pauses, the new one shows, the old one stops. */
    protected <T extends Activity> ActivityController<T> moveTo(ActivityController<?> from, Class<T> expected) {
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        assertNotNull("expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        from.pause();
        ActivityController<T> to = show(Robolectric.buildActivity(expected, next));
        from.stop();
        if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            from.destroy();
            screens.remove(from);
        }
        return to;
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }
}
