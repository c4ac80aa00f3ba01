package prileto.com.mobilecitations.util;

import android.content.Context;
import android.media.MediaPlayer;

import prileto.com.mobilecitations.R;

/**
 * Plays the short success tone (res/raw/success_tone).
 */
public class SuccessfulAccessPlayerSingleton {

    private static SuccessfulAccessPlayerSingleton instance;
    private Context context;

    private SuccessfulAccessPlayerSingleton(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SuccessfulAccessPlayerSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new SuccessfulAccessPlayerSingleton(context);
        }
        return instance;
    }

    /**
     * Plays the tone once; each call gets its own player, released when the tone ends.
     * MediaPlayer.create returns null when the sound cannot be opened, and then nothing plays.
     */
    public void initRingTone() {
        playTone(context, R.raw.success_tone);
    }

    /**
     * Plays a tone of res/raw once, for both players.
     */
    static void playTone(Context context, int tone) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, tone);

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
