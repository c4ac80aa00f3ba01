/*
 * Stand-in for com.google.firebase.crash.FirebaseCrash (Firebase crash-report service, not served
 * by any registry). Only the members the app calls: log(String) and report(Throwable). Nothing is
 * sent anywhere: each call is written to android.util.Log under the tag "FirebaseCrash".
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    /**
     * Writes a message that the crash service would attach to the next report
     * @param message
     */
    public static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Writes a non fatal error with its stack trace
     * @param throwable
     */
    public static void report(Throwable throwable) {
        Log.e(TAG, "Reported error", throwable);
    }
}
