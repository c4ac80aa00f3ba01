package prileto.com.mobilecitations.controller;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import prileto.com.mobilecitations.bean.ApiRequest;
import prileto.com.mobilecitations.bean.ApiResponse;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.EventRequest;
import prileto.com.mobilecitations.bean.UsersActivityLocation;
import prileto.com.mobilecitations.bean.UsersLocationActivityRequest;
import prileto.com.mobilecitations.database.UsersLocationActivityDAO;
import prileto.com.mobilecitations.errorhandler.PriletoErrorReporter;
import prileto.com.mobilecitations.global.APPEnvironment;
import prileto.com.mobilecitations.listener.OnApiServiceResponse;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.JsonUtil;
import prileto.com.mobilecitations.util.MyUtil;

/**
 * Uploads all locally stored user location samples in one batch, then deletes them from the local
 * store.
 */
public class UsersLocationActivityController extends T4SSController {

    private Context context;

    /**
     * The DAO is static, so each new controller replaces the instance shared by all of them with
     * one built from its own context.
     */
    private static UsersLocationActivityDAO usersLocationActivityDAO;

    public UsersLocationActivityController(Context ctx, OnControllerResponseListener onControllerResponseListener) {
        super(ctx, onControllerResponseListener);
        this.context = ctx;
        usersLocationActivityDAO = UsersLocationActivityDAO.getInstance(ctx);
    }

    //#################################################################################
    //################################### Api Service Calls ###########################
    //#################################################################################

    public void uploadTheUsersLocationsActivity() {
        // Without a network nothing is sent, and the rows stay stored for a later call.
        if (MyUtil.isNetworkAvailable(this.context)) {
            // Get the list of locations to send to the server
            final List<UsersActivityLocation> usersActivityLocations = usersLocationActivityDAO.getAllUserLocationActivity();
            // If there is values to process
            if (!usersActivityLocations.isEmpty()) {
                // The rows read here are deleted in every outcome: the upload succeeds, the server
                // reports an error, or building the request throws. They are never kept for a
                // retry. The error paths report how many rows were dropped. Rows stored while the
                // server is answering stay for the next call.
                try {
                    //We call the service
                    JSONObject requestService = getPriletoRequestForUsersLocationActivity(usersActivityLocations);
                    OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {
                        @Override
                        public void onSuccess(List<AppBean> responseObject) {
                            // Delete the data sent; samples stored since then stay
                            usersLocationActivityDAO.deleteMany(usersActivityLocations);
                        }
                        @Override
                        public void inProgress() {/*Not needed*/}
                        @Override
                        public void onError(String message) {
                            // Report the problem
                            Exception ex = new Exception(message);
                            // Reported as a hidden error; the user is not shown anything.
                            PriletoErrorReporter.reportAnError(context, ex,
                                    "Hide Error(User cant see this): Error resolving the user activity response from service, Data Size: " + usersActivityLocations.size()
                                            + " the location data will be dropped");
                            // Delete the data sent; samples stored since then stay
                            usersLocationActivityDAO.deleteMany(usersActivityLocations);
                        }
                    };
                    // The response is parsed as ApiResponse<EventRequest>, but onSuccess ignores
                    // its contents.
                    Type responseType = new TypeToken<ApiResponse<EventRequest>>() {}.getType();
                    // Posted without a progress dialog to "UsersActivity/saveOfficerActivity". The
                    // callbacks run when the server answers, so the delete happens only then.
                    MyUtil.postApiCallNonProgressDialog(this.context, APPEnvironment.createURL("UsersActivity/saveOfficerActivity"), requestService, onApiServiceResponse, responseType, null);

                } catch (Throwable t) {
                    PriletoErrorReporter.reportAnError(this.context, t,
                            "Hide Error(User cant see this): Problems uploading the user activity, Data Size: " + usersActivityLocations.size()
                                    + " the location data will be dropped");
                    // The cleanup delete has its own catch, so a failure there cannot escape the
                    // outer handler.
                    try {
                        usersLocationActivityDAO.deleteAllValues();
                    } catch (Exception ex) {/*No needed*/}
                }
            } else {
                Log.i(TAG, "There is no users location to uplodad");
            }
        } else {
            Log.i(TAG, "There is no network connection to upload the users location activity");
        }
    }

    //#################################################################################
    //################################### POJOS REQUEST ###############################
    //#################################################################################

    private JSONObject getPriletoRequestForUsersLocationActivity(List<UsersActivityLocation> usersActivityLocationList) {
        // Body shape: an ApiRequest whose parameters hold {"UsersActivity": [samples]}, converted
        // to a JSONObject by JsonUtil.
        ApiRequest apiRequest = new ApiRequest();
        UsersLocationActivityRequest usersLocationActivityRequest = new UsersLocationActivityRequest();
        usersLocationActivityRequest.setUsersActivityLocations(usersActivityLocationList);
        apiRequest.setPriletoParameters(usersLocationActivityRequest);
        return JsonUtil.getEntityFromJSON(apiRequest, context);
    }
}
