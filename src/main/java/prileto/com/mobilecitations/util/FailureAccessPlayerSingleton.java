package prileto.com.mobilecitations.util;

import android.content.Context;
import android.media.MediaPlayer;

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

    public static synchronized FailureAccessPlayerSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new FailureAccessPlayerSingleton(context);
        }
        return instance;
    }

    /**
     * Plays the tone once; each call gets its own player, released when the tone ends.
     * MediaPlayer.create returns null when the sound cannot be opened, and then nothing plays.
     */
    public void initRingTone() {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.failure_tone);

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mediaPlayer.start();
        }
    }
}
