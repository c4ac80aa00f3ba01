package prileto.com.mobilecitations.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Turns beans into request bodies and answers into beans, with Gson.
 */
public class JsonUtil {

    private static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Request body of a bean. Callers pass an ApiRequest, whose @SerializedName gives the
     * {"PriletoParameters": {...}} envelope the back-end reads. Returns null if the bean cannot be
     * written as a JSON object.
     */
    public static JSONObject getEntityFromJSON(AppBean bean, Context context) {
        try {
            return new JSONObject(MySingletonUtil.getInstance(context).getGSON().toJson(bean));
        } catch (Exception e) {
            Log.e(TAG, "Error building the request body", e);
            return null;
        }
    }

    /**
     * Reads an answer as the given type, e.g. new TypeToken&lt;ApiResponse&lt;AppBean&gt;&gt;(){}.getType().
     */
    public static Object getEntityFromJSON(JSONObject json, Type type) {
        return new Gson().fromJson(json.toString(), type);
    }
}
