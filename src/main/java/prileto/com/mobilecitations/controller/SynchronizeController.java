/*
 * Synchronizes the device with a server. The code posts a request object built from local data,
 * and on a successful response it writes the returned device data into local tables and records
 * the sync date. Unless a citation is in progress, it then clears the local citation tables and
 * uploads citation images in bulk. uploadAllLocalDataToServer is the usual entry point: it builds
 * the request and calls sendABulkOfCitationAndSync, whose response callback creates a fresh
 * controller to run syncDeviceData. On errors it shows a toast and, when the context is the main
 * activity, returns to the menu fragment.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.bean.ApiRequest;
import prileto.com.mobilecitations.bean.ApiResponse;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.DeviceData;
import prileto.com.mobilecitations.bean.ImagesCitationInfo;
import prileto.com.mobilecitations.bean.SyncResponse;
import prileto.com.mobilecitations.bean.SynchronizeProcess;
import prileto.com.mobilecitations.bean.UserInfo;
import prileto.com.mobilecitations.database.BusinessConfigurationDAO;
import prileto.com.mobilecitations.database.CitationTypeDAO;
import prileto.com.mobilecitations.database.CitationsInfoDAO;
import prileto.com.mobilecitations.database.CitationsRelationShipViolationsDAO;
import prileto.com.mobilecitations.database.DeviceInfoDAO;
import prileto.com.mobilecitations.database.HomeOrBusinessDAO;
import prileto.com.mobilecitations.database.ImagesCitationDAO;
import prileto.com.mobilecitations.database.SequenceTransactionDAO;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.database.StoreLocationsDAO;
import prileto.com.mobilecitations.database.SynchronizeProcessDAO;
import prileto.com.mobilecitations.database.TrafficDAO;
import prileto.com.mobilecitations.database.UserInfoDAO;
import prileto.com.mobilecitations.database.VehicleDAO;
import prileto.com.mobilecitations.database.ViolationsDAO;
import prileto.com.mobilecitations.database.ViolatorsDAO;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.global.APPEnvironment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnApiServiceResponse;
import prileto.com.mobilecitations.util.JsonUtil;
import prileto.com.mobilecitations.util.MyUtil;

/**
 * Class name: SynchronizeController.
 * <p/>
 * Project MobileCitations
 */
public class SynchronizeController {

    /**
     * The DAO handles are static, so all instances share them. Each construction reassigns every
     * handle listed in the constructor from the context it is given, which includes the extra
     * controller built inside the sync callback.
     */
    private static UserInfoDAO userInfoDAO;
    private static DeviceInfoDAO deviceInfoDAO;
    private static StoreInfoDAO storeInfoDAO;
    private static ViolationsDAO violationsDAO;
    private static CitationTypeDAO citationTypeDAO;
    private static VehicleDAO vehicleDAO;
    private static HomeOrBusinessDAO homeOrBusinessDAO;
    private static ViolatorsDAO violatorsDAO;
    private static BusinessConfigurationDAO businessConfigurationDAO;
    private static SequenceTransactionDAO sequenceTransactionDAO;
    private static CitationsInfoDAO citationsInfoDAO;
    private static CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO;
    private static StoreLocationsDAO storeLocationsDAO;
    private static TrafficDAO trafficDAO;
    private static ImagesCitationDAO imagesCitationDAO;
    private static SynchronizeProcessDAO synchronizeProcessDAO;

    /**
     * Reuses the app-wide trace id, so these logs can be filtered together with the rest of the
     * app.
     */
    private static final String TAG = T4SSGlobalValues.TRACE_ID;
    /**
     * This per-instance context is used by the callbacks for toasts, string resources and the
     * image upload, so it must outlive the asynchronous calls.
     */
    private Context context;


    /**
     * Instantiates a new synchronize controller.
     *
     * @param context the context
     */
    public SynchronizeController(Context context) {
        // The context is stored before the DAO lookups, and each lookup receives the same context.
        this.context = context;
        userInfoDAO = UserInfoDAO.getIntance(context);
        deviceInfoDAO = DeviceInfoDAO.getInstance(context);
        storeInfoDAO = StoreInfoDAO.getIntance(context);
        violationsDAO = ViolationsDAO.getIntance(context);
        citationTypeDAO = CitationTypeDAO.getInstance(context);
        vehicleDAO = VehicleDAO.getIntance(context);
        homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(context);
        violatorsDAO = ViolatorsDAO.getIntance(context);
        businessConfigurationDAO = BusinessConfigurationDAO.getIntance(context);
        sequenceTransactionDAO = SequenceTransactionDAO.getInstance(context);
        citationsInfoDAO = CitationsInfoDAO.getInstance(context);
        citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(context);
        storeLocationsDAO = StoreLocationsDAO.getIntance(context);
        trafficDAO = TrafficDAO.getInstance(context);
        synchronizeProcessDAO = SynchronizeProcessDAO.getInstance(context);
    }


    /**
     * Sync device data.
     *
     * @param deviceData the device data
     */
    public void syncDeviceData(DeviceData deviceData) {

        // With no device data, nothing is written and no sync process is recorded; the code only
        // logs an error.
        if (deviceData != null) {
            // Tables are filled in a fixed order, with device and store info first. The store
            // configuration must be non-null, because two of the following calls dereference it.
            deviceInfoDAO.fillDeviceInfoTable(deviceData.getDevicePrimaryInfo());
            storeInfoDAO.fillStoreInfoTable(deviceData.getStoreConfiguration().getStorePrimaryInfo());
            violationsDAO.fillViolationsInfoTable(deviceData.getStoreConfiguration().getViolations());
            citationTypeDAO.fillCitationTypeTable(deviceData.getCitationTypeList());
            storeLocationsDAO.fillStoreLocationsTable(deviceData.getStoreLocationsList());
            businessConfigurationDAO.fillBusinessConfigurationTable(deviceData.getBusinessConfigurationList());
            vehicleDAO.saveVehiclesInCitation(deviceData.getVehicleList());
            homeOrBusinessDAO.saveHomeOrBusinessInCitation(deviceData.getHomeOrBusinessList());
            violatorsDAO.saveViolatorInCitation(deviceData.getViolatorList());

            // Runs only after every table above is filled, and takes the last sync date from the
            // device's primary info.
            registerSynchronizeProcessInSystem(deviceData);

        } else {
            Log.e(T4SSGlobalValues.TRACE_ID, "No device data available for this device");
        }

    }


    /**
     * Send a bulk of citation and sync.
     *
     * @param apiRequest          the api request
     * @param context             the context
     * @param url                 the url
     * @param imagesCitationInfos the citation images to upload after the sync
     */
    public void sendABulkOfCitationAndSync(ApiRequest apiRequest, final Context context, String url, final List<ImagesCitationInfo> imagesCitationInfos) {


        // A null request sends nothing and calls no listener, so the caller gets no callback at
        // all.
        if (apiRequest != null) {
            // Serializes the request bean to JSON. The JSON is logged in full before it is sent.
            JSONObject creationRequestObject = JsonUtil.getEntityFromJSON(apiRequest, context);
            Log.d(TAG, creationRequestObject.toString());
            //CREATE RESPONSE
            OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {
                // Runs when the server answers successfully. It applies the returned device data
                // first, then decides whether local citations can be cleared.
                @Override
                public void onSuccess(List<AppBean> responseObject) {
                    Log.i(TAG, "REspondio el servicio");

                    // Takes only the first element, and assumes it is a SyncResponse, matching the
                    // ApiResponse<SyncResponse> type handed to the POST call below.
                    SyncResponse syncResponse = (SyncResponse) responseObject.get(0);
                    // A new controller is built from the captured context. Constructing it
                    // reassigns the shared static DAOs before syncDeviceData runs.
                    SynchronizeController synchronizeController = new SynchronizeController(context);

                    synchronizeController.syncDeviceData(syncResponse.getDeviceData());
                    Log.i(TAG, context.getString(R.string.device_sync_success));
                    // While a citation is in progress, the local citation, traffic and
                    // citation-violation tables are kept and no images are sent. This prevents
                    // erasing data the user is still editing.
                    if (!MyUtil.isTheInCitationProtectionOn(context)) {
                        // The three local tables are cleared only after the server has accepted
                        // the bulk, so uploaded citations are not kept twice.
                        citationsInfoDAO.deleteAllCitationsTable();
                        trafficDAO.deleteAllValuesFromMobilCitationTrafficTable();
                        citationsRelationShipViolationsDAO.deleteAllCitationsRelationViolation();
                        // Image upload starts only on this branch, after the tables are cleared,
                        // and it reports its own success or failure toast.
                        sendTheCitationImagesInBulk(imagesCitationInfos);
                    } else {
                        Log.i(TAG, "No se corre el borrado de la tabla de citaciones por que existe una citacion en curso");
                    }


                }

                // No progress UI is shown for this call, which matches the non-progress-dialog
                // POST below.
                @Override
                public void inProgress() {

                }

                // The server or network message is shown as is. Only the main activity can be sent
                // back to the menu, so other contexts just see the toast.
                @Override
                public void onError(String message) {
                    MyUtil.showAShortToast(context, message);
                    if (context instanceof T4SSMainActivity) {
                        ((T4SSMainActivity) context).runMyFragment(new ContentMenuFragment(), null);
                    }
                }
            };
            //PARAMERTERS SERVICE
            Type responseType = new TypeToken<ApiResponse<SyncResponse>>() {
            }.getType();
            // The TypeToken gives the JSON parser the full generic response type. The request is
            // posted to the URL resolved for the current environment, without a progress dialog.
            MyUtil.postApiCallNonProgressDialog(context, APPEnvironment.createURL(url), creationRequestObject, onApiServiceResponse, responseType, null);
        } else {
            // Reached only when no request object was built.
            Log.i(TAG, "No citations were found to synchronize");
        }
    }


    /**
     * Send the citation images in bulk.
     *
     * @param imagesCitationInfos the images citation infos
     */
    private void sendTheCitationImagesInBulk(List<ImagesCitationInfo> imagesCitationInfos) {

        // On success the shared sync-success text is shown. On error the user is sent back to the
        // menu and a generic message replaces the server's message.
        OnApiServiceResponse imagesToTheServerResponseListener = new OnApiServiceResponse() {

            @Override
            public void onSuccess(List<AppBean> responseObject) {
                MyUtil.showAShortToast(context, context.getString(R.string.device_sync_success));

            }


            @Override
            public void inProgress() {

            }


            @Override
            public void onError(String message) {
                if (context instanceof T4SSMainActivity) {
                    ((T4SSMainActivity)context).runMyFragment(new ContentMenuFragment(), null);
                }
                MyUtil.showAShortToast(context, context.getString(R.string.simple_exception_message));
            }
        };



       // All images go up in one call to the bulk-image endpoint. The result arrives
       // asynchronously through the listener above.
       MyUtil.sendImagesBulkToTheServer(context, T4SSGlobalValues.UPLOAD_CITATION_BULK_IMAGES, imagesCitationInfos, imagesToTheServerResponseListener);


    }


    /**
     * Send an images to the server.
     */
    private void sendAnImageToTheServer(final Citation citation, final OnApiServiceResponse internalServiceResponse) {

        if (!MyUtil.isNetworkAvailable(context) || citation.getSceneEvidences().isEmpty()) {
            internalServiceResponse.onSuccess(null);
        } else {
            try {
                internalServiceResponse.inProgress();
                AsyncHttpClient mClient = new AsyncHttpClient();
                RequestParams sendImagesParams = new RequestParams();
                sendImagesParams.put("citation_number", citation.getCitationNumber());
                sendImagesParams.put("number_of_images", citation.getSceneEvidences().size());
                int contPicture = 0;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                for (ImagesCitationInfo citationImage : citation.getSceneEvidences()) {

                    String keyMap = "citation_image_" + citation.getCitationNumber() + "_" + contPicture;
                    String fileNameMap = "citation_image_" + citation.getCitationNumber() + "_" + contPicture + ".jpg";
                    Bitmap capturedImage = BitmapFactory.decodeFile(citationImage.getImagePath(), options);
                    sendImagesParams.put(keyMap, MyUtil.getAFileFromBitmap(context, fileNameMap, capturedImage));
                    contPicture++;
                }

                mClient.post(APPEnvironment.createURL(T4SSGlobalValues.UPLOAD_CITATION_IMAGES), sendImagesParams, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Type responseType = new TypeToken<ApiResponse<AppBean>>() {
                        }.getType();
                        ApiResponse<AppBean> apiResponse = (ApiResponse<AppBean>) JsonUtil.getEntityFromJSON(response, responseType);

                        if (apiResponse.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE) {
                            Log.i(TAG, "Envio de la fotos con exito code: " + apiResponse.getPriletoResponse().getCode());
                            internalServiceResponse.onSuccess(null);

                        } else {
                            Log.i(TAG, "Error upload imagenes: " + apiResponse.getPriletoResponse().getMessage());
                            imagesCitationDAO.saveImagesCitationInSystem(citation, context);
                            internalServiceResponse.onError(apiResponse.getPriletoResponse().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        Log.e(TAG, "Error upload imagene se enviara en otro momento: " + res);
                        internalServiceResponse.onError("" + statusCode);

                    }
                });
            } catch (Exception e) {
                internalServiceResponse.onError(e.getMessage());
                Log.e(TAG, "Error loading paremeters service upload images citation", e);
                MyUtil.showAShortToast(context, R.string.simple_exception_message);
            }
        }
    }


    /**
     * Builds the synchronization request from local data and sends it to the device-sync endpoint,
     * passing the stored context.
     */
    public void uploadAllLocalDataToServer() {
        sendABulkOfCitationAndSync(MyUtil.buildRequestObjectSynchronizeDevice(context), context, T4SSGlobalValues.SYNCRONIZE_DEVICE, null);
    }


    /**
     * Keeps one sync-process record per device. If a record exists, only its last sync date is
     * updated; otherwise a new record is inserted, built from the stored user and the received
     * device data.
     */
    private void registerSynchronizeProcessInSystem(DeviceData deviceData) {

        // Any failure here, such as a missing stored user, is logged and swallowed, so the table
        // updates done in syncDeviceData still stand.
        try {
            SynchronizeProcess synchronizeProcess = synchronizeProcessDAO.getLastSynchronizeProcess();

            if (synchronizeProcess != null) {
                synchronizeProcessDAO.updateLastDateInSynchronizeProcess(synchronizeProcess.getId(), deviceData.getDevicePrimaryInfo().getLastSyncDate());
            } else {

                synchronizeProcess = new SynchronizeProcess();
                // Business and user ids come from the locally stored user rather than from the
                // server response, so a user must already be saved.
                UserInfo userInfo = userInfoDAO.getUserInfoInSystem();
                synchronizeProcess.setBusinessId(userInfo.getBusinessId());
                synchronizeProcess.setUserId(userInfo.getUserId());
                synchronizeProcess.setStoreId(deviceData.getStoreConfiguration().getStorePrimaryInfo().getStoreId());
                synchronizeProcess.setDeviceSerial(deviceData.getDevicePrimaryInfo().getSerial());
                synchronizeProcess.setLastSynchronizeDate(deviceData.getDevicePrimaryInfo().getLastSyncDate());

                // Inserted only when getLastSynchronizeProcess found no record, so repeated syncs
                // update one row instead of adding rows.
                synchronizeProcessDAO.insertOne(synchronizeProcess);

            }


        } catch (Exception e) {
            // The empty message means only the exception and its stack trace identify the failure
            // in the log.
            Log.e(TAG, "", e);
        }
    }
}
