package prileto.com.mobilecitations.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

/**
 * One Volley request queue and one Gson for the whole app.
 */
public class MySingletonUtil {

    private static MySingletonUtil mInstance;
    private RequestQueue mRequestQueue;
    private Gson gson;

    /**
     * Built on the application context, so the queue does not keep an activity alive.
     */
    private MySingletonUtil(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        gson = new Gson();
    }

    public static synchronized MySingletonUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingletonUtil(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public Gson getGSON() {
        return gson;
    }
}
