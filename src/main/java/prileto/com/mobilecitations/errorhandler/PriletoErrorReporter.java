/*
 * Sends a report about a Throwable to a remote events service and to Firebase Crash. reportAnError
 * gets the printed stack trace and message from getErrors and replaces the message with the
 * caller's text. It wraps both, with the device IMEI, platform id and connected user id, in nested
 * JSON. It posts that body without a progress dialog, then reports the throwable and logs the body
 * to Firebase. Exceptions raised inside that sequence are caught and dropped, so a failed report
 * does not reach the caller.
 */
package prileto.com.mobilecitations.errorhandler;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.reflect.TypeToken;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import prileto.com.mobilecitations.bean.ApiResponse;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.global.APPEnvironment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnApiServiceResponse;
import prileto.com.mobilecitations.util.MyUtil;

public class PriletoErrorReporter {

    /**
     * Integer keys of the map built by getErrors: STACK_TRACE holds the printed trace and
     * ERROR_MESSAGE holds the message text.
     */
    public static final Integer STACK_TRACE = 1;
    public static final Integer ERROR_MESSAGE = 2;
    /**
     * The anonymous TypeToken subclass keeps the generic type ApiResponse<?> for Gson, which a
     * plain class literal would lose.
     */
    private final static Type responseType = new TypeToken<ApiResponse<?>>() {
    }.getType();

    public static void reportAnError(final Context context, final Throwable throwable) {
        // getMessage may return null. JSONObject.put with a null value removes the key, so
        // error_message is then left out of the body.
        reportAnError(context, throwable, throwable.getMessage());
    }

    /**
     * Same report, with the caller's own description sent as the error message.
     */
    public static void reportAnError(final Context context, final Throwable throwable, final String errorMessage) {

        try {

            final Map<Integer, String> errors = getErrors(throwable);
            // This overwrites the message getErrors stored under the same key, so the caller's
            // description is the one sent.
            errors.put(ERROR_MESSAGE, errorMessage);
            final JSONObject errorServiceRequest = getErrorServiceBody(errors, context);
            ApiResponse<?> apiResponse = null;

            // The service's answer only reaches the logging handler from
            // getServiceResponseHandler. A failure there is logged and not retried.
            MyUtil.postApiCallNonProgressDialog(
                    context,
                    APPEnvironment.createReactiveEventsURL("Events/registerEvents"),
                    errorServiceRequest,
                    getServiceResponseHandler(context),
                    responseType,
                    apiResponse);

            // Report the error to firebase
            FirebaseCrash.report(throwable);
            // The whole JSON body, IMEI and user id included, is logged next to the Firebase crash
            // report.
            FirebaseCrash.log(errorServiceRequest.toString());

        } catch (final Exception exceptionError) {
            // Nothing yet
        }
    }

    /**
     * Builds {"PriletoParameters":{"Events":{"object":[{...}]}}}, with exactly one event in the
     * array.
     */
    private static JSONObject getErrorServiceBody(final Map errors, final Context context) throws Exception {

        final JSONObject errorServiceBody = new JSONObject();
        final JSONObject priletoMessage = new JSONObject();
        final JSONObject eventMeMessage = new JSONObject();
        final JSONObject objectMessage = new JSONObject();
        // One event object goes into this array, and the array sits under Events.object.
        final JSONArray objectArrayMessage = new JSONArray();

        objectMessage.put("imei", MyUtil.getDeviceImeiNumber(context));
        objectMessage.put("events_type_id", 6);
        objectMessage.put("platform_id", T4SSGlobalValues.PLATFORM_MOBILE_CITATIONS);
        final int userId = MyUtil.getUserIdConnected(context);
        objectMessage.put("user_id", userId);
        objectMessage.put("stacktrace", errors.get(STACK_TRACE));
        objectMessage.put("error_message", errors.get(ERROR_MESSAGE));

        objectArrayMessage.put(objectMessage);

        eventMeMessage.put("object", objectArrayMessage);

        priletoMessage.put("Events", eventMeMessage);

        errorServiceBody.put("PriletoParameters", priletoMessage);

        return errorServiceBody;

    }

    private static Map<Integer, String> getErrors(Throwable throwable) {

        final Map<Integer, String> errors = new HashMap<>();

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // printStackTrace writes the exception, its frames and any cause chain into the
        // StringWriter.
        throwable.printStackTrace(printWriter);

        // The text is read from the StringWriter before the PrintWriter is closed.
        final String stacktrace = result.toString();

        printWriter.close();

        errors.put(STACK_TRACE, stacktrace);
        errors.put(ERROR_MESSAGE, throwable.getMessage());

        return errors;

    }


    /**
     * Both callbacks only write to the log, and inProgress does nothing.
     */
    private static OnApiServiceResponse getServiceResponseHandler(final Context context) {

        return new OnApiServiceResponse() {
            @Override
            public void onSuccess(List<AppBean> responseObject) {
                Log.i(T4SSGlobalValues.TRACE_ID, "Respondio el servicio");
            }

            @Override
            public void inProgress() {
            }

            @Override
            public void onError(String messageError) {
                Log.i(T4SSGlobalValues.TRACE_ID, "Error en esta mierda; " + messageError);
            }
        };


    }

}
