/*
 * Posts one device location to the Device/notifyDevicePosition endpoint, without a progress
 * dialog. notifyDeviceLocation builds the body by wrapping the location in a DeviceLocationRequest
 * and setting that as the parameters of an ApiRequest. It converts the result to JSON and hands it
 * to MyUtil for the call. The outcome is never returned or retried: success, progress and error
 * only reach the log.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;

import prileto.com.mobilecitations.bean.ApiRequest;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.DeviceLocation;
import prileto.com.mobilecitations.bean.DeviceLocationRequest;
import prileto.com.mobilecitations.global.APPEnvironment;
import prileto.com.mobilecitations.listener.OnApiServiceResponse;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.JsonUtil;
import prileto.com.mobilecitations.util.MyUtil;

public class DeviceLocationController extends T4SSController {

    /**
     * The listener goes to the base class; nothing in this class calls it.
     */
    public DeviceLocationController(Context ctx, OnControllerResponseListener onControllerResponseListener) {
        super(ctx, onControllerResponseListener);
    }

    //#################################################################################
    //################################### Api Service Calls ###########################
    //#################################################################################

    public void notifyDeviceLocation(DeviceLocation deviceLocation){

        // Anything thrown while building or posting the request is caught and logged, so a failed
        // send never reaches the caller.
        try {
            MyUtil.noProgressDialogPostApiCall(getActivity(),
                    APPEnvironment.createURL("Device/notifyDevicePosition"),
                    getPriletoRequestForDeviceNewLocation(deviceLocation),
                    new OnApiServiceResponse() {
                        @Override
                        public void onSuccess(List<AppBean> responseObject) {
                            Log.i(TAG, "Se envio con exito al servidor la informacion de la ubicacion del dispositivo" );

                        }

                        @Override
                        public void inProgress() {
                            Log.i(TAG, "La informacion de la locacion el dispositivo se esta enviando a servidor");
                        }

                        @Override
                        public void onError(String message) {
                            Log.e(TAG, "Error enviando a servidor la informacion de ubicacion del dispositivo: " + message );

                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "Error enviando a servidor la ubicacion del dispositivo" , e);
        }
    }

    //#################################################################################
    //################################### POJOS REQUEST ###############################
    //#################################################################################

    private JSONObject getPriletoRequestForDeviceNewLocation(DeviceLocation deviceLocation) {
        // The nesting is ApiRequest, then its parameters DeviceLocationRequest, then the "Device"
        // key, then the location.
        ApiRequest apiRequest = new ApiRequest();
        DeviceLocationRequest deviceLocationRequest = new DeviceLocationRequest();
        deviceLocationRequest.setDeviceLocation(deviceLocation);
        apiRequest.setPriletoParameters(deviceLocationRequest);
        // Converts to JSON using the context field inherited from the base controller.
        return JsonUtil.getEntityFromJSON(apiRequest, context);
    }

}
