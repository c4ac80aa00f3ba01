/*
 * Drives the login screen through four ways of signing in: a fingerprint matched on the device
 * against the local user table, or a remote access validation call carrying a fingerprint owner
 * id, a PIN code or a user name and password. Each remote path builds a nested JSON body and posts
 * it to the same validation endpoint. On success it stops the fingerprint reader, stores the
 * returned user, syncs device data and writes the session to shared preferences before reporting
 * SUCCESS_LOGIN; failures report ERROR_LOGIN. Fingerprint reader events reach an inner handler and
 * are passed to the same listener, keyed by the reader's process id.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.activity.LoginActivity;
import prileto.com.mobilecitations.bean.ApiResponse;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.FingerprintReaderData;
import prileto.com.mobilecitations.bean.FingerprintSequence;
import prileto.com.mobilecitations.bean.LoginResponse;
import prileto.com.mobilecitations.bean.SynchronizeProcess;
import prileto.com.mobilecitations.bean.UserInfo;
import prileto.com.mobilecitations.database.FingerprintSequenceDAO;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.database.SynchronizeProcessDAO;
import prileto.com.mobilecitations.database.UserInfoDAO;
import prileto.com.mobilecitations.global.APPEnvironment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.listener.OnApiServiceResponse;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.MySingletonUtil;
import prileto.com.mobilecitations.util.MyUtil;

/**
 * <p>
 * This class contains all logic the Login process.<br>
 * has the access to de model in order to query and store information <br>
 * that needs to be upDated or showed in the view.<br>
 * </p>
 */
public class LoginViewController extends T4SSViewController<LoginActivity> {

    /**
     * Receives the device data from a successful remote login so it can be stored locally.
     */
    private SynchronizeController synchronizeController;

    /**
     * Result codes handed to onActivityDone at the end of each login attempt, always with a null
     * payload.
     */
    public static final int SUCCESS_LOGIN = 1001;
    public static final int ERROR_LOGIN = 1002;

    private StoreInfoDAO storeInfoDAO;
    private UserInfoDAO userInfoDAO;
    private FingerprintController fingerprintController;
    private FingerprintSequenceDAO fingerprintSequenceDAO;
    private SynchronizeProcessDAO synchronizeProcessDAO;
    /**
     * Initialized at the field declaration so it already exists when the constructor passes it to
     * the FingerprintController.
     */
    private FingerprintHandler fingerprintHandler = new FingerprintHandler();
    /**
     * Last synchronize record, read once in the constructor and never reloaded; when it is null
     * the PIN and credential requests leave out last_synchronize_date.
     */
    SynchronizeProcess synchronizeProcess;

    /**
     * Passes reader results to the listener unchanged, using the FingerprintReaderData process id
     * as the result code, and drops any id it does not list. The result is cast without a check,
     * so only FingerprintReaderData may be posted to it.
     */
    private class FingerprintHandler extends MyHandler {

	@Override
	protected void onSuccessfulResponse(final AppBean result) {
	    FingerprintReaderData data = (FingerprintReaderData) result;

	    switch (data.getProcessID()) {
	    case FingerprintController.READER_INITIALIZATION: {
		onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION, data);
		break;
	    }
	    case FingerprintController.READER_SCAN_AND_VALIDATE: {
		onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE, data);
		break;
	    }
	    case FingerprintController.READER_WORKING:
		onControllerResponseListener.onActivityDone(FingerprintController.READER_WORKING, data);
		break;
	    default:
		break;
	    }
	}

	@Override
	protected void onErrorResponse(final AppBean result) {
	    FingerprintReaderData data = (FingerprintReaderData) result;
	    switch (data.getProcessID()) {
	    case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
		onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_ERROR, data);
		break;
	    case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
		onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS, data);
		break;
	    case FingerprintController.READER_INITIALIZATION_ERROR:
		onControllerResponseListener.onActivityDone(FingerprintController.READER_INITIALIZATION_ERROR, data);
		break;
	    case FingerprintController.READER_SCAN_NO_FINGERPRINT:
		onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_NO_FINGERPRINT, data);
		break;
	    case FingerprintController.READER_SCAN_AND_WRITE_CANCELED:
		onControllerResponseListener.onActivityDone(FingerprintController.READER_SCAN_AND_WRITE_CANCELED, data);
		break;
	    default:
		break;
	    }
	}

    }

    /**
     * DAOs and child controllers are built on getActivity(), except the synchronize process DAO,
     * which gets the raw context. The last synchronize process is fetched here, once, for the
     * request builders.
     */
    public LoginViewController(final Context context,
	    final OnControllerResponseListener onControllerResponseListener) {
	super(context, onControllerResponseListener);

	fingerprintController = new FingerprintController(getActivity(),
		fingerprintHandler, onControllerResponseListener);
	fingerprintSequenceDAO = FingerprintSequenceDAO.getInstance(getActivity());
	storeInfoDAO = StoreInfoDAO.getIntance(getActivity());
	userInfoDAO = UserInfoDAO.getIntance(getActivity());
	synchronizeProcessDAO = SynchronizeProcessDAO.getInstance(context);
	synchronizeController = new SynchronizeController(getActivity());
	synchronizeProcess = synchronizeProcessDAO.getLastSynchronizeProcess();
    }

    @Override
    public void handleNextButton(final AppBean object) {

    }

    @Override
    public void handleBackButton(final AppBean object) {

    }

    public FingerprintController getReaderController() {
	return fingerprintController;
    }

    /**
     * Check in the system if the fingerprint corresponds to the one saved in
     * the device
     * 
     * @param sequenceId
     * @return FingerprintSequence
     */
    public FingerprintSequence getFingerprintSequenceDataInSystem(
	    final int sequenceId) {
	return fingerprintSequenceDAO
		.getSequenceIDInformation(sequenceId);
    }

    /**
     * Run the scan and validate process
     */
    public void runTheScanAndValidateProcess() {
	getReaderController().runAutomaticScanAndValidateProcess();
    }

    public void loginWithFingerprintFake() {

	onControllerResponseListener.onActivityDone(SUCCESS_LOGIN, null);

    }

    /**
     * Stops scanning, then closes the reader. Every successful login path calls this before it
     * reports success, so the reader is released before the listener reacts.
     */
    public void stopAll() {
	getReaderController().stopReader();
	getReaderController().closeTheFingerprintReader();
    }

    private void saveObjectFromLoginService(
	    			final List<AppBean> responseObject) {

	processLoginResponse(responseObject);

    }

    /**
     * Signs in without the network. The id from a local fingerprint match is looked up in the user
     * table. If the user is found, the reader is stopped, the user is written back through
     * fillUserInfoTable and stored in the session, and SUCCESS_LOGIN follows. Otherwise
     * ERROR_LOGIN is reported and the reader is left as it is.
     */
    public void loginWithFingerprintLocal(final int fingerprintOwnerId) {

	UserInfo userInfo = userInfoDAO.getUserInfoById(fingerprintOwnerId);

	if (userInfo != null) {

	    stopAll();
	    userInfoDAO.fillUserInfoTable(userInfo);
	    storeUserLogin(userInfo);

	    Log.i(TAG, "Usuario encontrado: " + userInfo.getFirstName() +

	    " " + userInfo.getLastName());

	    MyUtil.showAShortToast(
		    getActivity(),
		    "Welcome " + userInfo.getFirstName() + " "
			    + userInfo.getLastName());

	    onControllerResponseListener.onActivityDone(SUCCESS_LOGIN, null);

	} else {
	    onControllerResponseListener.onActivityDone(ERROR_LOGIN, null);
	}

    }

    /**
     * Asks the server to validate the fingerprint owner id for this device. The outcome arrives
     * later through serviceResponse; an exception while setting up the call is shown as a toast
     * and reported as ERROR_LOGIN.
     */
    public void loginWithFingerprint(final int fingerprintOwnerId) {
	try {

	    OnApiServiceResponse serviceResponse = new OnApiServiceResponse() {

		@Override
		public void onSuccess(final List<AppBean> responseObject) {

		    // The reader is stopped and the response persisted before the listener is told, so the
		    // next screen finds the session already stored.
		    stopAll();
		    saveObjectFromLoginService(responseObject);
		    onControllerResponseListener.onActivityDone(SUCCESS_LOGIN,
			    null);

		}

		@Override
		public void inProgress() {
		    // do nothing
		}

		@Override
		public void onError(final String message) {

		    // NO_NETWORK is a marker message from MyUtil and is swapped for a localized string;
		    // any other message is shown as it was received.
		    if (MyUtil.NO_NETWORK.equals(message)) {
			MyUtil.showAShortToast(getActivity(),
				R.string.no_network_available);
		    } else {
			MyUtil.showAShortToast(getActivity(), message);
		    }

		    onControllerResponseListener
			    .onActivityDone(ERROR_LOGIN, null);
		}
	    };

	    // The TypeToken keeps the generic ApiResponse<LoginResponse> type at run time so Gson can
	    // deserialize the body into the list read by processLoginResponse.
	    Type responseType = new TypeToken<ApiResponse<LoginResponse>>() {
	    }.getType();

	    MyUtil.postApiCall(getActivity(),
		    APPEnvironment.createURL(T4SSGlobalValues.VALIDATE_ACCESS_FROM_A_DEVICE),
		    getfingerprintLoginParameters(fingerprintOwnerId),
		    serviceResponse, responseType, null, false);
	} catch (Exception e) {
	    Log.e(TAG, "", e);
	    MyUtil.showAShortToast(getActivity(), e.getMessage());
	    onControllerResponseListener.onActivityDone(ERROR_LOGIN, null);

	}

    }

    /**
     * Builds {"PriletoParameters":{"Access":{...}}}. Unlike the PIN and credential variants, it
     * never sends last_synchronize_date.
     */
    private JSONObject getfingerprintLoginParameters(
	    					final int fingerprintOwnerId) {

	// If any put throws, the exception is only logged and the partly built object, possibly empty,
	// is still returned and sent.
	JSONObject parameters = new JSONObject();

	try {
	    JSONObject priletoParameters = new JSONObject();
	    JSONObject access = new JSONObject();
	    // access type 3: fingerprint
	    access.put("access_type_id", T4SSGlobalValues.FINGERPRINT_ACCESS_TYPE);
	    access.put("fingerprint_owner_id", fingerprintOwnerId);
	    access.put("device_serial", MyUtil.getDeviceImeiNumber(getActivity()));

	    priletoParameters.put("Access", access);

	    parameters.put("PriletoParameters",	priletoParameters);

	} catch (Exception e) {
	    Log.e(TAG, "", e);
	}

	return parameters;
    }

    private void updateStoreLogo(String logo, final int storeId) {

	ImageRequest imgRequest = new ImageRequest(logo,
		new Response.Listener<Bitmap>() {

		    @Override
		    public void onResponse(final Bitmap response) {

			String filePath = MyUtil.saveABitmapAsAFile(
				getActivity(), response,
				T4SSGlobalValues.STORE_LOGO_FILE_NAME);

			storeInfoDAO.updateStoreLogo(filePath, storeId);

			Bitmap bitmap = MyUtil.getBitmapFromUriFile(filePath);

			getActivity().getLoginImage().setImageBitmap(bitmap);

		    }
		}, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888,
		new Response.ErrorListener() {

		    @Override
		    public void onErrorResponse(final VolleyError error) {

		    }
		});

	// Access the RequestQueue through your singleton class.
	MySingletonUtil.getInstance(getActivity()).addToRequestQueue(imgRequest);

    }

    /**
     * Follows the same flow as the fingerprint login, but on success it also takes the user from
     * the first response element to greet them. Unlike the fingerprint path, an exception during
     * setup is only logged, not shown.
     */
    public void loginWithPinCode(final String pinCode) {

	try {
	    OnApiServiceResponse serviceResponse = new OnApiServiceResponse() {

		@Override
		public void onSuccess(final List<AppBean> responseObject) {

		    stopAll();
		    saveObjectFromLoginService(responseObject);
		    // Read again after processLoginResponse, which also takes element 0; an empty list
		    // would already have thrown there.
		    LoginResponse loginResponse = (LoginResponse) responseObject.get(0);

		    UserInfo userInfo = loginResponse.getAccessInfo()
			    .getUserInfo();

		    MyUtil.showAShortToast(
			    getActivity(),
			    "Welcome " + userInfo.getFirstName() + " "
				    + userInfo.getLastName());

		    onControllerResponseListener.onActivityDone(SUCCESS_LOGIN,
			    null);

		}

		@Override
		public void inProgress() {
		    // Do Nothing
		}

		@Override
		public void onError(final String message) {

		    if (MyUtil.NO_NETWORK.equals(message)) {
			MyUtil.showAShortToast(getActivity(),
				R.string.no_network_available);
		    } else {
			MyUtil.showAShortToast(getActivity(), message);
		    }

		    onControllerResponseListener
			    .onActivityDone(ERROR_LOGIN, null);
		}
	    };

	    Type responseType = new TypeToken<ApiResponse<LoginResponse>>() {
	    }.getType();

	    MyUtil.postApiCall(getActivity(),
		    APPEnvironment.createURL(T4SSGlobalValues.VALIDATE_ACCESS_FROM_A_DEVICE),
		    getPinCodeLoginParameters(pinCode), serviceResponse,
		    responseType, null, false);
	} catch (Exception e) {
	    Log.e(TAG, "", e);
	    onControllerResponseListener.onActivityDone(ERROR_LOGIN, null);

	}

    }

    /**
     * With pin "1234" and a saved sync this yields
     * {"PriletoParameters":{"Access":{"access_type_id":…,"pincode":"1234","device_serial":…,"last_synchronize_date":…}}}.
     */
    private JSONObject getPinCodeLoginParameters(final String pinCode) {

	JSONObject parameters = new JSONObject();

	try {
	    JSONObject priletoParameters = new JSONObject();
	    JSONObject access = new JSONObject();
	    // access type 2: pin code
	    access.put("access_type_id", T4SSGlobalValues.PINCODE_ACCESS_TYPE);
	    access.put("pincode", pinCode);
	    access.put("device_serial", MyUtil.getDeviceImeiNumber(getActivity()));

	    // The key is left out entirely, not sent as null, when no sync has been recorded.
	    if (synchronizeProcess != null) {
		access.put("last_synchronize_date",
			synchronizeProcess.getLastSynchronizeDate());
	    }

	    priletoParameters.put("Access", access);

	    parameters.put("PriletoParameters",
		    priletoParameters);

	} catch (Exception e) {
	    Log.e(TAG, "", e);
	}

	return parameters;
    }

    /**
     * Works like loginWithPinCode with a user name and password in place of the PIN; the success
     * and error handling are the same.
     */
    public void loginWithCredentials(final String userName,
	    final String userPassword) {

	try {
	    OnApiServiceResponse serviceResponse = new OnApiServiceResponse() {

		@Override
		public void onSuccess(final List<AppBean> responseObject) {

		    stopAll();
		    saveObjectFromLoginService(responseObject);

		    LoginResponse loginResponse = (LoginResponse) responseObject.get(0);

		    UserInfo userInfo = loginResponse.getAccessInfo()
			    .getUserInfo();

		    MyUtil.showAShortToast(
			    getActivity(),
			    "Welcome " + userInfo.getFirstName() + " "
				    + userInfo.getLastName());

		    onControllerResponseListener.onActivityDone(SUCCESS_LOGIN,
			    null);
		}

		@Override
		public void inProgress() {
		    // Do Nothing
		}

		@Override
		public void onError(final String message) {

		    if (MyUtil.NO_NETWORK.equals(message)) {
			MyUtil.showAShortToast(getActivity(),
				R.string.no_network_available);
		    } else {
			MyUtil.showAShortToast(getActivity(), message);
		    }

		    onControllerResponseListener
			    .onActivityDone(ERROR_LOGIN, null);
		}
	    };

	    Type responseType = new TypeToken<ApiResponse<LoginResponse>>() {
	    }.getType();

	    MyUtil.postApiCall(getActivity(),
		    APPEnvironment.createURL(T4SSGlobalValues.VALIDATE_ACCESS_FROM_A_DEVICE),
		    getCredentialsLoginParameters(userName, userPassword),
		    serviceResponse, responseType, null, false);
	} catch (Exception e) {
	    Log.e(TAG, "", e);
	    onControllerResponseListener.onActivityDone(ERROR_LOGIN, null);

	}

    }

    /**
     * Builds the same PriletoParameters/Access nesting as the PIN builder, with username and
     * password in place of pincode and the same optional last_synchronize_date.
     */
    private JSONObject getCredentialsLoginParameters(final String userName,
	    final String userPassword) {

	JSONObject parameters = new JSONObject();

	try {
	    JSONObject priletoParameters = new JSONObject();
	    JSONObject access = new JSONObject();
	    // access type 1: user name and password
	    access.put("access_type_id", T4SSGlobalValues.USER_AND_PASSWORD_ACCESS_TYPE);
	    access.put("username", userName);
	    access.put("password", userPassword);
	    access.put("device_serial", MyUtil.getDeviceImeiNumber(getActivity()));

	    if (synchronizeProcess != null) {
		access.put("last_synchronize_date",
			synchronizeProcess.getLastSynchronizeDate());
	    }

	    priletoParameters.put("Access", access);

	    parameters.put("PriletoParameters",
		    priletoParameters);

	} catch (Exception e) {
	    Log.e(TAG, "", e);
	}

	return parameters;
    }

    /**
     * Expects a non-empty list whose first element is a LoginResponse; any further elements are
     * ignored. It writes the user to the user table, hands the device data to the synchronize
     * controller, then saves the session keys.
     */
    public void processLoginResponse(final List<AppBean> responseObject) {

	LoginResponse loginResponse = (LoginResponse) responseObject.get(0);

	userInfoDAO.fillUserInfoTable(loginResponse.getAccessInfo()
		.getUserInfo());
	synchronizeController.syncDeviceData(loginResponse.getDeviceData());
	storeUserLogin(loginResponse.getAccessInfo().getUserInfo());
    }

    /**
     * Writes the user id, business id and the first and last name joined by a space into shared
     * preferences; first name "A" and last name "B" store "A B", and a null name is stored as the
     * text "null".
     */
    private void storeUserLogin(final UserInfo user) {

	getSharedPreferenceUtil().save(T4SSGlobalValues.USER_ID_IN_SESSION,
		user.getUserId());

	getSharedPreferenceUtil().save(T4SSGlobalValues.BUSINESS_ID_IN_SESSION,
		user.getBusinessId());

	getSharedPreferenceUtil().saveString(
		T4SSGlobalValues.USER_FULL_NAME_IN_SESSION,
		user.getFirstName() + " " + user.getLastName());
    }

}
