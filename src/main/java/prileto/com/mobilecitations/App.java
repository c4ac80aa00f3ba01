/*
 * Sets up process-wide state when the application starts. It saves the device identifier to shared
 * preferences, opens and closes the database once, starts the synchronization and event services,
 * initializes Firebase with a crash-log entry, and caches the idiom string. It registers itself
 * for activity lifecycle callbacks so LANGUAGE is read again each time any activity resumes. The
 * static context is only available after onCreate has run.
 */
package prileto.com.mobilecitations;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crash.FirebaseCrash;

import prileto.com.mobilecitations.database.MobilCitationDBHelper;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.service.EventService;
import prileto.com.mobilecitations.service.SynchronizeService;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    public static final String APP_NAME = "Mobile Citations";
    public static final String APP_VERSION = "1.0";
    public static FirebaseApp firebaseApp ;

    private boolean isDevelopment = Boolean.TRUE;
    /**
     * Assigned in onCreate, so getContext returns null if it is called before the application
     * object is created.
     */
    private static Context mContext;
    private static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * Holds the R.string.idiom resource value. It is read in onCreate and again in
     * onActivityResumed, so it follows the resource chosen for the current configuration.
     */
    public static String LANGUAGE = "EN";

    private SharedPreferenceUtil sharedPreferenceUtil;


    @Override
    public void onCreate() {

        // The preference helper is fetched first because registerDeviceSerialNumber, called below,
        // writes through it.
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(this);

        super.onCreate();
        mContext = this;
        this.registerActivityLifecycleCallbacks(this);

        this.registerDeviceSerialNumber();
        this.initTables();
        this.fireAutomaticSyncService();
        this.initAsAFireBaseApp();

        LANGUAGE = getString(R.string.idiom);
    }

    public static Context getContext(){
        return mContext;
    }


    private void registerDeviceSerialNumber(){
        sharedPreferenceUtil.saveString(T4SSGlobalValues.DEVICE_SERIAL, MyUtil.getDeviceImeiNumber(this));
    }



    private void initTables(){

        MobilCitationDBHelper mobilCitationDBHelper = new MobilCitationDBHelper(this);
        // Opening a writable database once at start-up lets the helper create or upgrade the file
        // before any screen uses it.
        mobilCitationDBHelper.getWritableDatabase();
        // Each DAO opens the file through a helper of its own, so this one is closed.
        mobilCitationDBHelper.close();

    }

    private void fireAutomaticSyncService(){

        // Both services are started on every process start; startService delivers a new intent
        // each time, even when a service is already running.
        Intent intent = new Intent(this, SynchronizeService.class);
        startService(intent);
        startService(new Intent(this, EventService.class));

    }

    private void initAsAFireBaseApp(){

        firebaseApp = FirebaseApp.initializeApp(this);

        // Runs after initializeApp, and the entry carries the same device identifier that was
        // saved to preferences at start-up.
        FirebaseCrash.log("Mobile citation Initialized At Device: " + MyUtil.getDeviceImeiNumber(this));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }
    @Override
    public void onActivityStarted(Activity activity) {

    }
    @Override
    public void onActivityResumed(Activity activity) {
        LANGUAGE = this.getString(R.string.idiom);
    }
    @Override
    public void onActivityPaused(Activity activity){

    }
    @Override
    public void onActivityStopped(Activity activity) {

    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
