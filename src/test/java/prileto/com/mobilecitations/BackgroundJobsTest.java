/*
 * Checks the app's background uploads and event sending against the test back-end, which the app
 * reaches through the backend.url property. Each test logs in, stores rows through the DAOs and
 * starts a service with the intent App recorded, or sends the sync broadcast. It then uses
 * idleUntil to run the main looper until a table reads empty or the back-end holds the record. The
 * local tables are shared with the services' minute timers, so the @After empties them. Other
 * tests swap backend.url for a port with no listener, or install a SecurityManager so the crash
 * handler's exit fails, and restore both in finally blocks.
 */
package prileto.com.mobilecitations;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.security.Permission;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import prileto.com.mobilecitations.activity.LoginActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.CitationType;
import prileto.com.mobilecitations.bean.Event;
import prileto.com.mobilecitations.bean.ImagesCitationInfo;
import prileto.com.mobilecitations.bean.Traffic;
import prileto.com.mobilecitations.bean.Vehicle;
import prileto.com.mobilecitations.bean.Violation;
import prileto.com.mobilecitations.controller.LogOutController;
import prileto.com.mobilecitations.database.CitationsInfoDAO;
import prileto.com.mobilecitations.database.EventsDAO;
import prileto.com.mobilecitations.database.ImagesCitationDAO;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.database.StoreLocationsDAO;
import prileto.com.mobilecitations.database.TrafficDAO;
import prileto.com.mobilecitations.database.ViolationsDAO;
import prileto.com.mobilecitations.errorhandler.BeautifulErrorActivity;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.receiver.BroadCastReceiver;
import prileto.com.mobilecitations.service.EventService;
import prileto.com.mobilecitations.service.SynchronizeService;
import prileto.com.mobilecitations.util.MySingletonUtil;
import prileto.com.mobilecitations.util.MyUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background jobs: SynchronizeService and the "sync" broadcast upload the citations, traffic
 * and photos; EventService and the logout send events; an uncaught error is reported; with the
 * back-end down nothing is lost.
 */
public class BackgroundJobsTest extends AppTestSupport {

    /** The services' timers outlive the test and tick every minute: leave them nothing to send. */
    @After
    public void leaveTheTimersNothingToSend() {
        // These four tables are the ones the timers upload from; once they are empty, a tick after
        // the test has nothing to send.
        CitationsInfoDAO.getInstance(app()).deleteAllCitationsTable();
        TrafficDAO.getInstance(app()).deleteAllValuesFromMobilCitationTrafficTable();
        ImagesCitationDAO.getInstance(app()).deleteAllImagesCitationTable();
        EventsDAO.getInstance(app()).deleteAllValues();
    }

    @Test
    public void theSyncServiceUploadsACitationWithItsPhotoAndATrafficRowThenEmptiesTheTables() throws Exception {
        logIn("mgarcia", "Citations#2024");
        saveACitationWithAPhotoAndATrafficRow("T9SERVICE");

        // startCommand(0, 1) passes flags 0 and start id 1, with the intent App.onCreate recorded,
        // so the service sees the extras the app itself gave it.
        Robolectric.buildService(SynchronizeService.class, startedByTheApp(SynchronizeService.class)).create().startCommand(0, 1);
        // The photo table reading null is the signal the whole run has finished; the asserts below
        // then expect the citation and traffic tables to be empty too.
        idleUntil("the photo upload", () -> ImagesCitationDAO.getInstance(app()).getAllImagesSyncronize() == null);

        assertTrue(backend.getCitations().stream().anyMatch(c -> isCitation(c, "T9SERVICE")));
        assertTrue(backend.getTraffic().stream().anyMatch(t -> "T9SERVICE".equals(t.get("person_document_id").getAsString())));
        // The back-end keeps photos under citation_image_<number>_<index>.jpg, so index 0 is the
        // single photo saved.
        assertTrue(backend.getImages().get("citation_image_T9SERVICE_0.jpg").length > 0);
        // These DAO getters return null, not an empty list, for an empty table.
        assertNull(CitationsInfoDAO.getInstance(app()).getAllCitationsSystem(app()));
        assertNull(TrafficDAO.getInstance(app()).getTrafficList());
    }

    @Test
    public void theSyncServiceLeavesTheTablesAloneWhileACitationIsInProgress() throws Exception {
        MainActivity main = logIn("mgarcia", "Citations#2024");
        saveACitationWithAPhotoAndATrafficRow("T9WIZARD");
        // Tapping this opens the citation wizard, and the idle lets the click's work run before
        // the service starts.
        main.findViewById(R.id.goto_create_a_citation).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildService(SynchronizeService.class, startedByTheApp(SynchronizeService.class)).create().startCommand(0, 1);
        // The skipped run is only seen through this log line on the TRACE_ID tag, so rewording the
        // message breaks the wait.
        idleUntil("the skipped run", () -> ShadowLog.getLogsForTag(T4SSGlobalValues.TRACE_ID).stream()
                .anyMatch(log -> log.msg.startsWith("No se corre el syncronizado")));

        // The saved citation is still the only row, and the back-end never got it.
        assertEquals(1, CitationsInfoDAO.getInstance(app()).getAllCitationsSystem(app()).size());
        assertFalse(backend.getCitations().stream().anyMatch(c -> isCitation(c, "T9WIZARD")));
    }

    @Test
    public void theSyncBroadcastUploadsTheSameWay() throws Exception {
        logIn("mgarcia", "Citations#2024");
        saveACitationWithAPhotoAndATrafficRow("T9BROADCAST");

        // This is an explicit intent to the receiver with EVENT set to "sync".
        app().sendBroadcast(new Intent(app(), BroadCastReceiver.class).putExtra(BroadCastReceiver.EVENT, "sync"));
        idleUntil("the photo upload", () -> ImagesCitationDAO.getInstance(app()).getAllImagesSyncronize() == null);

        assertTrue(backend.getCitations().stream().anyMatch(c -> isCitation(c, "T9BROADCAST")));
        assertNull(CitationsInfoDAO.getInstance(app()).getAllCitationsSystem(app()));
    }

    @Test
    public void theEventServiceSendsTheStoredEventsAndTheLogoutSendsAnAccessOut() throws Exception {
        MainActivity main = logIn("mgarcia", "Citations#2024");
        // A date in 2030 keeps this event apart from any event the login itself sends.
        EventsDAO.getInstance(app()).registerEvent(anEvent("2030-01-02 03:04:05"));

        Robolectric.buildService(EventService.class, startedByTheApp(EventService.class)).create().startCommand(0, 1);
        idleUntil("the events sent", () -> EventsDAO.getInstance(app()).getAllEventsInSystem().isEmpty());
        assertTrue(backend.getEvents().stream().anyMatch(e -> "2030-01-02 03:04:05".equals(e.get("event_date").getAsString())));

        // The access-outs are counted before the logout so that the wait below needs a new one:
        // with 0 before, it waits for 1.
        long accessOuts = backend.getEvents().stream().filter(e -> isAccessOutOf(e, 7)).count();
        new LogOutController(main, null).logOut();
        idleUntil("the access-out event", () -> backend.getEvents().stream().filter(e -> isAccessOutOf(e, 7)).count() > accessOuts);
        // reduce((a, b) -> b) keeps the last match, which is the newest access-out.
        JsonObject accessOut = backend.getEvents().stream().filter(e -> isAccessOutOf(e, 7)).reduce((a, b) -> b).get();
        // The logout writes the current time with a zone offset, unlike the stored event's plain
        // form; assertIsNow allows 60 seconds either way.
        assertIsNow("yyyy-MM-dd'T'HH:mm:ssZ", accessOut.get("event_date").getAsString());
        assertFalse(MyUtil.isALoggedUser(app()));
        // Logging out leaves no logged user, and the main screen asks for the login screen.
        startNext(main, LoginActivity.class);
    }

    @Test
    public void anEventStoredWhileTheEventsSentAreAnsweredIsKept() throws Exception {
        logIn("mgarcia", "Citations#2024");
        EventsDAO events = EventsDAO.getInstance(app());
        events.registerEvent(anEvent("2030-03-04 05:06:07"));

        Robolectric.buildService(EventService.class, startedByTheApp(EventService.class)).create().startCommand(0, 1);
        // the back-end has it; its answer waits on the main looper while a new event is stored
        long end = System.currentTimeMillis() + 20000;
        // The main looper is not idled here, so the back-end's answer stays queued while the event
        // reaches it; after 20 seconds the loop gives up and the test goes on.
        while (backend.getEvents().stream().noneMatch(e -> "2030-03-04 05:06:07".equals(e.get("event_date").getAsString()))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // This event is stored after the send but before its answer is handled.
        events.registerEvent(anEvent("2030-03-04 05:06:08"));
        idleUntil("the answer", () -> events.getAllEventsInSystem().stream().noneMatch(e -> e.getEventDate().endsWith("07")));

        // Only the ...08 row is left, so handling the answer removed the events that were sent and
        // not every row in the table.
        assertEquals(1, events.getAllEventsInSystem().size());
        assertEquals("2030-03-04 05:06:08", events.getAllEventsInSystem().get(0).getEventDate());
    }

    @Test
    public void anUncaughtErrorIsReportedAndItsScreenLeadsToTheLogin() throws Exception {
        try {
            MainActivity main = logIn("mgarcia", "Citations#2024");
            // The handler ends the process with System.exit(10): refused here, so the test JVM lives on
            System.setSecurityManager(new SecurityManager() {
                // The empty check lets every other permission through, so only exiting is refused.
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            // The thrown error reaches the default uncaught handler, which the app installed while
            // logging in.
            Thread failing = new Thread(() -> {
                throw new IllegalStateException("T9 the printer vanished");
            });
            failing.start();
            failing.join();
            // Removing the manager right after join limits it to the handler's run; the finally
            // below removes it again if an earlier step fails.
            System.setSecurityManager(null);

            // The report must carry the message, user 7 and a stack trace naming the exception
            // class.
            idleUntil("the error report", () -> backend.getErrorReports().stream().anyMatch(r -> r.has("error_message")
                    && "T9 the printer vanished".equals(r.get("error_message").getAsString())
                    && r.get("user_id").getAsInt() == 7 && r.get("stacktrace").getAsString().contains("IllegalStateException")));
            // The handler asked for the error screen from the main screen.
            BeautifulErrorActivity error = startNext(main, BeautifulErrorActivity.class);
            error.findViewById(R.id.acceptErrorButton).performClick();
            startNext(error, LoginActivity.class);
            // Accepting opens the login screen and finishes the error screen.
            assertTrue(error.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void withTheBackendDownNothingIsLost() throws Exception {
        MainActivity main = logIn("mgarcia", "Citations#2024");
        saveACitationWithAPhotoAndATrafficRow("T9DOWN");
        EventsDAO.getInstance(app()).registerEvent(anEvent("2030-05-06 07:08:09"));
        AtomicInteger finished = new AtomicInteger();
        // The listener counts every Volley request that finishes, whether it failed or succeeded.
        MySingletonUtil.getInstance(app()).getRequestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());

        String backendUrl = System.getProperty("backend.url");
        // Port 0 takes a free port, and closing the socket at the end of this block leaves nothing
        // listening there, so connections are refused with ConnectException.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("backend.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            Robolectric.buildService(SynchronizeService.class, startedByTheApp(SynchronizeService.class)).create().startCommand(0, 1);
            // The count reaches 1 once the sync's request fails; the events request and the
            // logout's request below bring it to 3.
            idleUntil("the failed sync", () -> finished.get() == 1);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
            Robolectric.buildService(EventService.class, startedByTheApp(EventService.class)).create().startCommand(0, 1);
            new LogOutController(main, null).logOut();
            idleUntil("the failed events and logout", () -> finished.get() == 3);
        } finally {
            // The saved URL is restored even if a wait times out, since later steps in this test
            // read the property.
            System.setProperty("backend.url", backendUrl);
        }

        assertEquals("T9DOWN", CitationsInfoDAO.getInstance(app()).getAllCitationsSystem(app()).get(0).getCitationNumber());
        assertEquals(1, TrafficDAO.getInstance(app()).getTrafficList().size());
        assertEquals(1, ImagesCitationDAO.getInstance(app()).getAllImagesSyncronize().size());
        // the stored event is kept, and the logout's access-out is kept beside it
        assertEquals(2, EventsDAO.getInstance(app()).getAllEventsInSystem().size());
        assertEquals(2, EventsDAO.getInstance(app()).getAllEventsInSystem().get(1).getEventTypeId());
    }

    @Test
    public void aServiceStartedAgainKeepsOneTimerAndStopsItWhenDestroyed() throws Exception {
        for (Class<? extends Service> service : Arrays.asList(SynchronizeService.class, EventService.class)) {
            // The baseline counts timer threads left by earlier work, so the waits below compare
            // against it rather than a fixed number.
            long timers = timerThreads();
            // Two starts, with start ids 1 and 2, on one service instance.
            ServiceController<? extends Service> started = Robolectric.buildService(service, startedByTheApp(service))
                    .create().startCommand(0, 1).startCommand(0, 2);
            // the timer the second start replaced ends on its own thread
            idleUntil("one timer for " + service.getSimpleName(), () -> timerThreads() == timers + 1);
            started.destroy();
            idleUntil("the timer of " + service.getSimpleName() + " stopped", () -> timerThreads() == timers);
        }
    }

    /**
     * java.util.Timer names its thread "Timer-" plus a number, so this counts the live timers.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * A vehicle citation with a violation and a photo, stored as the wizard's summary stores it,
     * and a traffic row as the entry screen stores it, both carrying the given number.
     */
    private static void saveACitationWithAPhotoAndATrafficRow(String number) {
        // Type id 2 and the "PLT-" tag match what isCitation looks for on the back-end.
        Citation citation = new Citation();
        CitationType type = new CitationType();
        type.setCitationTypeId(2);
        citation.setCitationType(type);
        citation.setCitationNumber(number);
        Vehicle vehicle = new Vehicle();
        vehicle.setTagNumber("PLT-" + number);
        citation.setVehicleDetails(vehicle);
        // The store info, the first location and the first violation are read from the tables,
        // which must already hold rows, since get(0) fails on an empty list.
        citation.setStorePrimaryInfo(StoreInfoDAO.getIntance(app()).getStoreInfo());
        citation.setStoreLocation(StoreLocationsDAO.getIntance(app()).getAllStoreLocations().get(0));
        Violation violation = ViolationsDAO.getIntance(app()).getAllViolationsInSystem().get(0);
        violation.getViolationDataType().setValues("2");
        citation.getViolationDetails().add(violation);
        ImagesCitationInfo photo = new ImagesCitationInfo();
        photo.setCitationNumber(number);
        // A blank 64 by 48 bitmap is saved as <number>.png, and its path becomes the photo's image
        // path.
        photo.setImagePath(MyUtil.saveABitmapAsAFile(app(), Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), number + ".png"));
        citation.getSceneEvidences().add(photo);
        assertTrue(CitationsInfoDAO.getInstance(app()).saveCitationInSystem(citation, app()));

        Traffic traffic = new Traffic();
        traffic.setPersonName("Ana");
        traffic.setPersonDocumentId(number);
        traffic.setHomeOrBusinessAddress("12 Palm St");
        // The traffic time is the current time in MySQL's format from MyUtil.
        traffic.setDatetime(MyUtil.getDateToMysql(new Date()));
        assertTrue(TrafficDAO.getInstance(app()).fillTrafficTable(traffic));
    }

    /** The intent App.onCreate started the service with (Robolectric only records it). */
    private static Intent startedByTheApp(Class<?> service) {
        // Each call pops the recorded starts until it meets the wanted class, and the skipped ones
        // are gone, so a second call for the same service in one test fails.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("the app did not start " + service.getSimpleName());
    }

    /**
     * Type 1, user 7 and platform 2, with the device's own IMEI; only the date differs between
     * events.
     */
    private static Event anEvent(String date) {
        Event event = new Event();
        event.setDeviceImei(MyUtil.getDeviceImeiNumber(app()));
        event.setEventTypeId(1);
        event.setUserId(7);
        event.setPlatformId(2);
        event.setEventDate(date);
        return event;
    }

    private static boolean isCitation(JsonObject citation, String number) {
        // Exactly one violation is required, as saveACitationWithAPhotoAndATrafficRow adds one.
        return number.equals(citation.get("citation_number").getAsString())
                && ("PLT-" + number).equals(citation.getAsJsonObject("vehicle").get("tag_number").getAsString())
                && citation.getAsJsonArray("violations").size() == 1;
    }

    private static boolean isAccessOutOf(JsonObject event, int userId) {
        // An access-out is an event of type 2 under the back-end's events_type_id key.
        return event.get("events_type_id").getAsInt() == 2 && event.get("user_id").getAsInt() == userId;
    }
}
