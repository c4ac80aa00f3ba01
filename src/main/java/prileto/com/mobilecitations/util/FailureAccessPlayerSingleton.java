/*
 * Keeps one lazily built player for the failure tone and hands playback to
 * SuccessfulAccessPlayerSingleton.playTone, so both tones share one playing path.
 */
package prileto.com.mobilecitations.util;

import android.content.Context;

import prileto.com.mobilecitations.R;

/**
 * Plays the short failure tone (res/raw/failure_tone).
 */
public class FailureAccessPlayerSingleton {

    private static FailureAccessPlayerSingleton instance;
    private Context context;

    private FailureAccessPlayerSingleton(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot both build it; any context passed after the first call is
     * ignored.
     */
    public static synchronized FailureAccessPlayerSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new FailureAccessPlayerSingleton(context);
        }
        return instance;
    }

    /**
     * Plays the tone once (see SuccessfulAccessPlayerSingleton.playTone).
     */
    public void initRingTone() {
        SuccessfulAccessPlayerSingleton.playTone(context, R.raw.failure_tone);
    }
}
