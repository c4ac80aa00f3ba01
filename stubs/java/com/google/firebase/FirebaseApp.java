/*
 * Stand-in for com.google.firebase.FirebaseApp (Firebase SDK, not served by any registry that
 * loads here). Only the member the app calls: initializeApp(Context). There is no Firebase
 * project behind it: it keeps one default app per process and says so in the log.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static final String TAG = "FirebaseApp";

    private static FirebaseApp defaultApp;

    private final String packageName;

    private FirebaseApp(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Creates the default app the first time and returns that same instance afterwards
     * @param context
     * @return
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getPackageName());
            Log.i(TAG, "Default FirebaseApp initialized for " + defaultApp.packageName);
        }
        return defaultApp;
    }
}
