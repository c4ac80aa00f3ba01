/*
 * Gathers static helpers used across the app: toasts and screen switches, session values kept
 * through SharedPreferenceUtil, date formats, bitmap files and the back-end calls. The Volley post
 * helpers all funnel into post. It checks the network, signals inProgress, optionally shows the
 * main activity's progress dialog, and queues a single-attempt request. handleTheAnswer then
 * unwraps the PriletoResponse envelope into onSuccess or onError. Images are uploaded separately
 * through AsyncHttpClient as one multipart post. buildRequestObjectSynchronizeDevice assembles the
 * synchronize body from the local DAOs, the session business id and the device id.
 */
package prileto.com.mobilecitations.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.bean.ApiRequest;
import prileto.com.mobilecitations.bean.ApiResponse;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.CitationDataRequest;
import prileto.com.mobilecitations.bean.CitationsRequest;
import prileto.com.mobilecitations.bean.DevicePrimaryInfo;
import prileto.com.mobilecitations.bean.ImagesCitationInfo;
import prileto.com.mobilecitations.bean.SyncRequest;
import prileto.com.mobilecitations.bean.SynchronizeCitationsAndData;
import prileto.com.mobilecitations.bean.TrafficDataRequest;
import prileto.com.mobilecitations.database.CitationsInfoDAO;
import prileto.com.mobilecitations.database.DeviceInfoDAO;
import prileto.com.mobilecitations.database.ImagesCitationDAO;
import prileto.com.mobilecitations.database.TrafficDAO;
import prileto.com.mobilecitations.dialog.ConfigureThePrinterDialog;
import prileto.com.mobilecitations.global.APPEnvironment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnApiServiceResponse;

/**
 * Helpers shared by the whole app: toasts, screen changes, session values, dates, files and the
 * calls to the back-end.
 */
public class MyUtil {

    /**
     * Every Log.e in this class uses the global trace id as its tag.
     */
    private static final String TAG = T4SSGlobalValues.TRACE_ID;

    /**
     * Sent to onError instead of a call when the device has no network.
     */
    public static final String NO_NETWORK = "NO_NETWORK";

    /**
     * Private, so the flag is only written and read through setTheCitationProtection and
     * isTheInCitationProtectionOn.
     */
    private static final String CITATION_PROTECTION = "CITATION_PROTECTION";

    //#################################################################################
    //################################### Messages and screens ########################
    //#################################################################################

    public static void showAShortToast(Context context, String message) {
        // LENGTH_SHORT here; the showAToast overloads differ only in using LENGTH_LONG.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAShortToast(Context context, int messageResource) {
        // The int overload takes a string resource id, which Toast resolves through the given
        // context.
        Toast.makeText(context, messageResource, Toast.LENGTH_SHORT).show();
    }

    public static void showAToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAToast(Context context, int messageResource) {
        Toast.makeText(context, messageResource, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the screen as the only one in the task, so Back does not return to the screen left
     * (login, logout, end of a flow). The bundle, when given, goes as the intent extras.
     */
    public static void goToScreen(Context context, Bundle bundle, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // Extras are optional; a null bundle starts the screen with none.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // CLEAR_TASK only takes effect together with NEW_TASK, and NEW_TASK also lets a
        // non-activity context, such as a service, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the main activity's progress dialog; does nothing for other contexts.
     */
    public static void showMyProgressDialog(Context context, String message) {
        // The instanceof check lets post pass any context here; from a service or another screen
        // the call simply falls through.
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).showProgressDialog(message);
        }
    }

    public static void hideMyProgressDialog(Context context) {
        // Pairs with showMyProgressDialog on the same context; post calls both in its success and
        // error listeners.
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).dismissProgressDialog();
        }
    }

    public static void hideKeyboard(Activity activity) {
        // The focused view supplies the window token the input method needs; with nothing focused
        // there is no token and the keyboard is left as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The dialog asks to switch Bluetooth on itself when it is off.
     */
    public static void showThePrinterConfigurationDialog(Activity activity) {
        // A new dialog is built on each call, bound to the given activity's window.
        new ConfigureThePrinterDialog(activity).show();
    }

    /**
     * Every Button inside the view group, at any depth, in layout order.
     */
    public static List<Button> getAllButtons(ViewGroup viewGroup) {
        // A Button is collected and not searched further, while any other ViewGroup is descended
        // into. Subclasses such as CheckBox count too, since the test is instanceof. E.g. a layout
        // holding one Button and a FrameLayout with two more yields three.
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof Button) {
                buttons.add((Button) child);
            } else if (child instanceof ViewGroup) {
                buttons.addAll(getAllButtons((ViewGroup) child));
            }
        }
        return buttons;
    }

    //#################################################################################
    //################################### Device and session ##########################
    //#################################################################################

    /**
     * The IMEI; where the handset gives none (or no permission to read it) the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceImeiNumber(Context context) {
        String imei = null;
        try {
            // Without the phone-state permission getDeviceId throws SecurityException; the catch
            // leaves imei null so the fallback below runs.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            Log.e(TAG, "No permission to read the IMEI", e);
        }
        // Null covers both the thrown case and handsets that report no IMEI, such as devices
        // without telephony.
        if (imei == null) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, hence the null check
        // before isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static SharedPreferenceUtil getMyPreferences(Context context) {
        // A new handle on each call; it keeps only the context, so there is nothing to share
        // between calls.
        return SharedPreferenceUtil.getInstance(context);
    }

    /**
     * 0 when nobody is logged in.
     */
    public static int getUserIdConnected(Context context) {
        // SharedPreferenceUtil.getInt defaults to 0 for an absent key, so right after
        // removeUserFromSession this returns 0.
        return getMyPreferences(context).getInt(T4SSGlobalValues.USER_ID_IN_SESSION);
    }

    public static boolean isALoggedUser(Context context) {
        // Any non-zero stored id counts as logged in, negative values included.
        return getUserIdConnected(context) != 0;
    }

    /**
     * Removes the session keys written at login.
     */
    public static void removeUserFromSession(Context context) {
        // Each remove commits on its own, so the three keys are cleared in three writes; the
        // citation protection flag and other keys are kept.
        SharedPreferenceUtil sharedPreferenceUtil = getMyPreferences(context);
        sharedPreferenceUtil.remove(T4SSGlobalValues.USER_ID_IN_SESSION);
        sharedPreferenceUtil.remove(T4SSGlobalValues.BUSINESS_ID_IN_SESSION);
        sharedPreferenceUtil.remove(T4SSGlobalValues.USER_FULL_NAME_IN_SESSION);
    }

    /**
     * On while a citation is being written: the synchronizer then leaves the local tables alone.
     */
    public static void setTheCitationProtection(Context context, Boolean protection) {
        // protection must not be null: it is unboxed for saveBoolean's boolean parameter.
        getMyPreferences(context).saveBoolean(CITATION_PROTECTION, protection);
    }

    public static boolean isTheInCitationProtectionOn(Context context) {
        // False when never set, so protection is off on a fresh install.
        return getMyPreferences(context).getBoolean(CITATION_PROTECTION);
    }

    //#################################################################################
    //################################### Dates and names #############################
    //#################################################################################

    /**
     * Date as shown to people and printed, e.g. 04/13/2017 02:23 PM.
     */
    public static String getDateFormatted(Date date) {
        // A new SimpleDateFormat per call, as that class is not thread-safe; hh with a gives
        // 12-hour time, and the device locale decides the AM/PM text.
        return new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault()).format(date);
    }

    /**
     * Date sent to the back-end, T4SSGlobalValues.STRING_DATE_PATTERN_WITH_TIMEZONE.
     */
    public static String formatDateSaveInCloud(Date date) {
        // Locale.US keeps digits and the AM/PM and month text fixed whatever the device language,
        // so the server always receives the same form.
        return new SimpleDateFormat(T4SSGlobalValues.STRING_DATE_PATTERN_WITH_TIMEZONE, Locale.US).format(date);
    }

    /**
     * Date as a database column, T4SSGlobalValues.STRING_DATE_PATTERN.
     */
    public static String getDateToMysql(Date date) {
        // Locale.US here too, so the column text is the same whichever language the device uses.
        return new SimpleDateFormat(T4SSGlobalValues.STRING_DATE_PATTERN, Locale.US).format(date);
    }

    /**
     * Name of a property type: 1 home, 2 business (the ids CitationBusinessDataFragment offers).
     */
    public static String getBusinessTypeNameById(Context context, int typeId) {
        // Any other id, 0 included, yields an empty string rather than null, so the result can go
        // straight into a shown or printed line.
        switch (typeId) {
            case 1:
                return context.getString(R.string.property_type_home);
            case 2:
                return context.getString(R.string.property_type_business);
            default:
                return "";
        }
    }

    //#################################################################################
    //################################### Images ######################################
    //#################################################################################

    /**
     * Null when the file is missing or is not an image.
     */
    public static Bitmap getBitmapFromUriFile(String filePath) {
        // Decodes at full resolution, unlike the bulk upload, which subsamples by 8.
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Saves the bitmap as a PNG in the app's files folder and returns its path.
     */
    public static String saveABitmapAsAFile(Context context, Bitmap bitmap, String fileName) {
        // getFilesDir is the app's private internal storage and outlives the cache; a file with
        // the same name is overwritten.
        File file = new File(context.getFilesDir(), fileName);
        writeBitmap(bitmap, Bitmap.CompressFormat.PNG, file);
        // The path is returned even when writing failed, because writeBitmap only logs its
        // IOException.
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG in the cache folder, ready to be uploaded.
     */
    public static File getAFileFromBitmap(Context context, String fileName, Bitmap bitmap) {
        // The cache folder can be emptied by the system, which suits a file needed only for the
        // upload.
        File file = new File(context.getCacheDir(), fileName);
        writeBitmap(bitmap, Bitmap.CompressFormat.JPEG, file);
        return file;
    }

    private static void writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the best JPEG quality; PNG is lossless and ignores the value.
                bitmap.compress(format, 100, out);
            } finally {
                // The inner finally closes the stream even if compress throws; an IOException from
                // close is caught below like any write error.
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Error writing the image " + file.getName(), e);
        }
    }

    //#################################################################################
    //################################### Api Service Calls ###########################
    //#################################################################################

    /**
     * Posts with the main activity's progress dialog shown while waiting.
     */
    public static void postApiCall(Context context, String url, JSONObject request, OnApiServiceResponse onApiServiceResponse,
                                   Type responseType, ApiResponse<?> apiResponse) {
        // Defaults showProgressDialog to true.
        postApiCall(context, url, request, onApiServiceResponse, responseType, apiResponse, true);
    }

    /**
     * Posts the request; the answer is read as responseType (an ApiResponse of the expected
     * result) and its result list goes to onSuccess when the code is 0, else its message goes to
     * onError. apiResponse is not read: callers pass null.
     */
    public static void postApiCall(Context context, String url, JSONObject request, OnApiServiceResponse onApiServiceResponse,
                                   Type responseType, ApiResponse<?> apiResponse, boolean showProgressDialog) {
        post(context, url, request, onApiServiceResponse, responseType, showProgressDialog);
    }

    public static void postApiCallNonProgressDialog(Context context, String url, JSONObject request, OnApiServiceResponse onApiServiceResponse,
                                                    Type responseType, ApiResponse<?> apiResponse) {
        // Equivalent to postApiCall with showProgressDialog false.
        post(context, url, request, onApiServiceResponse, responseType, false);
    }

    /**
     * For calls whose results are not read: they come as plain AppBeans.
     */
    public static void noProgressDialogPostApiCall(Context context, String url, JSONObject request, OnApiServiceResponse onApiServiceResponse) {
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<AppBean> at run
        // time, so Gson can build the nested result.
        Type responseType = new TypeToken<ApiResponse<AppBean>>() {
        }.getType();
        post(context, url, request, onApiServiceResponse, responseType, false);
    }

    /**
     * Without network only onError(NO_NETWORK) is called. The request is sent once (no retry, so
     * a slow answer never posts the same data twice).
     */
    private static void post(final Context context, String url, JSONObject request, final OnApiServiceResponse onApiServiceResponse,
                             final Type responseType, final boolean showProgressDialog) {

        // Callers can compare the error text with NO_NETWORK to tell this case from a server
        // message; neither inProgress nor the dialog is triggered.
        if (!isNetworkAvailable(context)) {
            onApiServiceResponse.onError(NO_NETWORK);
            return;
        }

        // inProgress fires before the request is queued, so listeners always see it before a
        // result callback.
        onApiServiceResponse.inProgress();
        if (showProgressDialog) {
            showMyProgressDialog(context, context.getString(R.string.progress_dialog_message));
        }

        // Volley delivers both listeners on the main thread, which lets them dismiss the dialog
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, request,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is hidden before the callback, so a callback that opens
                        // another screen or dialog does not find this one still showing.
                        if (showProgressDialog) {
                            hideMyProgressDialog(context);
                        }
                        handleTheAnswer(response, responseType, onApiServiceResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (showProgressDialog) {
                            hideMyProgressDialog(context);
                        }
                        Log.e(TAG, "Error calling the service", error);
                        // The text is VolleyError.toString, the error class name plus any detail.
                        // E.g. a request that runs past TIME_OUT_MILLISECONDS arrives as a
                        // TimeoutError string.
                        onApiServiceResponse.onError(error.toString());
                    }
                });

        // With maxNumRetries 0, Volley gives up after the first timeout instead of sending the
        // body again, so the backoff multiplier has no effect.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(T4SSGlobalValues.TIME_OUT_MILLISECONDS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the queue obtained from MySingletonUtil; the method returns at once and the
        // answer arrives through the listeners above.
        MySingletonUtil.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * An answer that is not the {"PriletoResponse": ...} envelope counts as an error.
     */
    private static void handleTheAnswer(JSONObject response, Type responseType, OnApiServiceResponse onApiServiceResponse) {
        ApiResponse<?> apiResponse;
        try {
            // Any exception while mapping, such as a field of the wrong type, becomes onError with
            // the exception's message.
            apiResponse = (ApiResponse<?>) JsonUtil.getEntityFromJSON(response, responseType);
        } catch (Exception e) {
            Log.e(TAG, "Unreadable answer: " + response, e);
            onApiServiceResponse.onError(e.getMessage());
            return;
        }

        // A null object and a missing PriletoResponse both count as unreadable; the raw JSON goes
        // into the message to help diagnose it.
        if (apiResponse == null || apiResponse.getPriletoResponse() == null) {
            onApiServiceResponse.onError("Unreadable answer: " + response);
        } else if (apiResponse.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) {
            // The double cast through the raw List hands over the parsed list as List<AppBean>;
            // its elements keep the class responseType gave them, so callers cast each item back.
            onApiServiceResponse.onSuccess((List<AppBean>) (List) apiResponse.getPriletoResult());
        } else {
            onApiServiceResponse.onError(apiResponse.getPriletoResponse().getMessage());
        }
    }

    /**
     * Uploads citation images in one multipart post: "number_of_images" and one file per image
     * under "citation_image_<citation number>_<index>", as the single upload does. A null list
     * sends the images kept in ImagesCitationDAO, and those rows (and files) are cleared once the
     * server took them. Nothing to send is a success.
     */
    public static void sendImagesBulkToTheServer(final Context context, String service, List<ImagesCitationInfo> imagesCitationInfos,
                                                 final OnApiServiceResponse onApiServiceResponse) {

        // Remembered before the parameter is replaced, so the response handler knows whether the
        // stored rows may be deleted.
        final boolean storedImages = imagesCitationInfos == null;
        if (storedImages) {
            imagesCitationInfos = ImagesCitationDAO.getInstance(context).getAllImagesSyncronize();
        }

        // Covers an empty argument list and an empty or null DAO result alike; onSuccess(null) is
        // then called without inProgress and without any request.
        if (imagesCitationInfos == null || imagesCitationInfos.isEmpty()) {
            onApiServiceResponse.onSuccess(null);
            return;
        }

        try {
            onApiServiceResponse.inProgress();
            RequestParams params = new RequestParams();
            // The count goes as its own part and equals the number of file parts added below.
            params.put("number_of_images", imagesCitationInfos.size());

            // Same 1/8 subsampling as the single upload.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 keeps every eighth pixel per side, e.g. a 4000x3000 photo decodes to
            // 500x375 before being recompressed.
            options.inSampleSize = 8;
            for (int i = 0; i < imagesCitationInfos.size(); i++) {
                ImagesCitationInfo image = imagesCitationInfos.get(i);
                // The suffix is the list index i, so keys stay unique even when one citation has
                // several images, e.g. citation_image_12_0 and citation_image_12_1.
                String key = "citation_image_" + image.getCitationNumber() + "_" + i;
                Bitmap bitmap = BitmapFactory.decodeFile(image.getImagePath(), options);
                // Each image is re-encoded as a JPEG in the cache folder, named after its key. An
                // image that cannot be decoded gives a null bitmap. Compressing it then throws,
                // the catch below picks that up, and the whole upload fails.
                params.put(key, getAFileFromBitmap(context, key + ".jpg", bitmap));
            }

            // A new client per upload. The URL is built from the service name by
            // APPEnvironment.createURL, whereas post takes a full URL.
            new AsyncHttpClient().post(APPEnvironment.createURL(service), params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Type responseType = new TypeToken<ApiResponse<AppBean>>() {
                    }.getType();
                    ApiResponse<AppBean> apiResponse = (ApiResponse<AppBean>) JsonUtil.getEntityFromJSON(response, responseType);

                    // A list passed in by the caller leaves the ImagesCitationDAO table untouched
                    // even on success.
                    if (apiResponse.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) {
                        if (storedImages) {
                            ImagesCitationDAO.getInstance(context).deleteAllImagesCitationTable();
                        }
                        onApiServiceResponse.onSuccess(null);
                    } else {
                        onApiServiceResponse.onError(apiResponse.getPriletoResponse().getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.e(TAG, "Error uploading the images, they will be sent later: " + responseString, throwable);
                    // Only the HTTP status reaches the caller, e.g. "500" for a server error; the
                    // stored images stay in the table for a later attempt.
                    onApiServiceResponse.onError("" + statusCode);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Log.e(TAG, "Error uploading the images, they will be sent later: " + errorResponse, throwable);
                    onApiServiceResponse.onError("" + statusCode);
                }
            });
        } catch (Exception e) {
            // Reached while building the parts, before anything is sent; inProgress has already
            // fired, so the caller gets it followed by onError.
            Log.e(TAG, "Error preparing the images upload", e);
            onApiServiceResponse.onError(e.getMessage());
        }
    }

    //#################################################################################
    //################################### POJOS REQUEST ###############################
    //#################################################################################

    /**
     * Body of Synchronize/synchronizeDevice: this device's serial with every citation and traffic
     * row stored on it.
     * {"PriletoParameters": {"Synchronize": {"device_serial", "citations": {"Citation": [...]},
     * "traffic": {"Traffic": [...]}}}}
     */
    public static ApiRequest buildRequestObjectSynchronizeDevice(Context context) {
        // May be null when no device row is stored; getCitationDataRequest then leaves the device
        // id unset.
        DevicePrimaryInfo devicePrimaryInfo = DeviceInfoDAO.getInstance(context).getDeviceInfo();
        // The session business id, 0 when none is stored, is stamped on every citation rather than
        // one kept with each citation.
        int businessId = getMyPreferences(context).getInt(T4SSGlobalValues.BUSINESS_ID_IN_SESSION);

        List<CitationDataRequest> citationDataRequests = new ArrayList<>();
        // A null list is treated as no citations, giving an empty Citation array rather than a
        // missing one.
        List<Citation> citations = CitationsInfoDAO.getInstance(context).getAllCitationsSystem(context);
        if (citations != null) {
            for (Citation citation : citations) {
                citationDataRequests.add(getCitationDataRequest(citation, devicePrimaryInfo, businessId));
            }
        }
        CitationsRequest citationsRequest = new CitationsRequest();
        citationsRequest.setCitation(citationDataRequests);

        TrafficDataRequest trafficDataRequest = new TrafficDataRequest();
        // Traffic rows go exactly as TrafficDAO returns them, with no conversion.
        trafficDataRequest.setTraffic(TrafficDAO.getInstance(context).getTrafficList());

        SynchronizeCitationsAndData synchronizeCitationsAndData = new SynchronizeCitationsAndData();
        // The serial is the IMEI, or the Android id when the IMEI cannot be read.
        synchronizeCitationsAndData.setDeviceSerial(getDeviceImeiNumber(context));
        synchronizeCitationsAndData.setCitationsRequest(citationsRequest);
        synchronizeCitationsAndData.setTrafficDataRequest(trafficDataRequest);

        SyncRequest syncRequest = new SyncRequest();
        syncRequest.setCitationsRequest(synchronizeCitationsAndData);

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setPriletoParameters(syncRequest);
        return apiRequest;
    }

    /**
     * A stored citation (as CitationsInfoDAO rebuilds it) in the shape the back-end reads.
     */
    private static CitationDataRequest getCitationDataRequest(Citation citation, DevicePrimaryInfo devicePrimaryInfo, int businessId) {
        CitationDataRequest citationDataRequest = new CitationDataRequest();
        if (devicePrimaryInfo != null) {
            // Ids are sent as decimal strings, e.g. device id 7 as "7".
            citationDataRequest.setDeviceId(String.valueOf(devicePrimaryInfo.getDeviceId()));
        }
        citationDataRequest.setUserId(String.valueOf(citation.getOfficerID()));
        citationDataRequest.setBusinessId(String.valueOf(businessId));
        // The citation must carry its store info, citation type and store location;
        // getStorePrimaryInfo, getCitationType or getStoreLocation returning null would throw
        // here.
        citationDataRequest.setStoreId(String.valueOf(citation.getStorePrimaryInfo().getStoreId()));
        citationDataRequest.setCitationTypeId(String.valueOf(citation.getCitationType().getCitationTypeId()));
        citationDataRequest.setCitationNumber(citation.getCitationNumber());
        citationDataRequest.setCitationDate(citation.getCitationDate());
        citationDataRequest.setLocationLat(citation.getCitationLat());
        citationDataRequest.setLocationLng(citation.getCitationLong());
        citationDataRequest.setDocumentType(citation.getCitationDocumentType());
        citationDataRequest.setStore_locations_id(citation.getStoreLocation().getStoreLocationsId());
        // The violator, vehicle, violations and place details are passed on as the citation holds
        // them, without conversion.
        citationDataRequest.setViolator(citation.getOffenderDetails());
        citationDataRequest.setVehicle(citation.getVehicleDetails());
        citationDataRequest.setViolations(citation.getListViolationsId());
        citationDataRequest.setBusinessOrHouseInfo(citation.getBusinessOrHouseInfo());
        citationDataRequest.setStatusId(citation.getStatusId());
        citationDataRequest.setCitationSeverityId(citation.getCitationSeverityID());
        citationDataRequest.setExtraDetails(citation.getExtra_details());
        return citationDataRequest;
    }
}
