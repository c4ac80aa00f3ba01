package prileto.com.mobilecitations.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Reads and writes the app's values in one preferences file, T4SSGlobalValues.PREFERENCE_FOLDER.
 * Every handle, wherever it is obtained (getInstance, MyUtil.getMyPreferences,
 * T4SSMainActivity.getSharedPreferences), works on that same file.
 */
public class SharedPreferenceUtil {

    private Context context;

    /**
     * The file is opened on each use, not here, so a handle can be taken in a constructor that
     * runs before its context is attached (SynchronizeService).
     */
    private SharedPreferenceUtil(Context context) {
        this.context = context;
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        return new SharedPreferenceUtil(context);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(T4SSGlobalValues.PREFERENCE_FOLDER, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }

    /**
     * Returns null when the key was never saved.
     */
    private String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public void save(String key, int value) {
        getPreferences().edit().putInt(key, value).commit();
    }

    /**
     * Returns 0 when the key was never saved.
     */
    public int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * Returns false when the key was never saved.
     */
    public boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).commit();
    }

    /**
     * Stores a Serializable object (e.g. the configured printer) as Base64 text of its serialized
     * form.
     */
    public void writeObject(Context context, String key, Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();

        saveString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }

    /**
     * Returns the object stored by writeObject, or null when the key was never saved.
     */
    public Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
        String stored = getString(key);

        if (stored == null) {
            return null;
        }

        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
