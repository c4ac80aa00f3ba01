/*
 * Sends access events to the events service in one bulk request, falling back to local storage.
 * sendServiceRegisterEvents gets from buildRequestObjectRegisterEvent a map holding the API
 * request, the list sent and, when no events were passed in, a newly built current event. With a
 * network, the JSON is posted without a progress dialog: success deletes the sent events from the
 * local store, and failure stores the current event. Without a network, the current event is
 * stored directly. The DAO fields are static, and each new instance replaces them.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import prileto.com.mobilecitations.bean.ApiRequest;
import prileto.com.mobilecitations.bean.ApiResponse;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Event;
import prileto.com.mobilecitations.bean.EventDataRequest;
import prileto.com.mobilecitations.bean.EventRequest;
import prileto.com.mobilecitations.bean.SyncResponse;
import prileto.com.mobilecitations.database.DeviceInfoDAO;
import prileto.com.mobilecitations.database.EventsDAO;
import prileto.com.mobilecitations.global.APPEnvironment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnApiServiceResponse;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.JsonUtil;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

public class EventsController extends T4SSController {

    private List<Event> eventList;
    private static DeviceInfoDAO deviceInfoDAO;
    private static EventsDAO eventsDAO;
    private Context context;
    private static final String EVENT_REQUEST_OBJECT = "EVENT_REQUEST";
    private static final String EVENT_CURRENT_OBJECT = "EVENT_CURRENT";
    private static final String EVENT_LIST_OBJECT = "EVENT_LIST";

    public EventsController(Context context, List<Event> eventList, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        this.context = context;
        this.eventList = eventList;
        eventsDAO = EventsDAO.getInstance(context);
        deviceInfoDAO = DeviceInfoDAO.getInstance(context);
    }

    /**
     * Service call layer zone
     */
    public void sendServiceRegisterEvents() {
        // Final, so the anonymous callbacks below can read the same map after the request returns.
        final HashMap<String, Object> handlerEventInfo = buildRequestObjectRegisterEvent();

        // A null map means building the request failed, so nothing is sent or stored.
        if (handlerEventInfo != null) {
            if (MyUtil.isNetworkAvailable(context)) {
                JSONObject jsonObject = JsonUtil.getEntityFromJSON((AppBean) handlerEventInfo.get(EVENT_REQUEST_OBJECT), context);

                Log.d(TAG, jsonObject.toString());

                OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {
                    @Override
                    public void onSuccess(List<AppBean> responseObject) {
                        // Success deletes the stored events that were sent; events stored since
                        // then, or not sent, stay for a later send.
                        eventsDAO.deleteMany((List<Event>) handlerEventInfo.get(EVENT_LIST_OBJECT));
                    }

                    @Override
                    public void inProgress() {
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.e(TAG, errorMessage);
                        // Only a newly built event needs storing. Events loaded from the store are
                        // still there because nothing was deleted, and caller-supplied events are
                        // not saved on this path.
                        Event currentEvent = (Event) handlerEventInfo.get(EVENT_CURRENT_OBJECT);

                        // keep the event locally so it can be sent later
                        if (currentEvent != null) {
                            registerEventInSystem(currentEvent);
                        }
                    }
                };

                // The TypeToken captures the generic ApiResponse<SyncResponse> type, which erasure
                // would otherwise lose, so the response can be parsed into it.
                Type expectedResponseObject = new TypeToken<ApiResponse<SyncResponse>>() {
                }.getType();

                MyUtil.postApiCallNonProgressDialog(context, APPEnvironment.createReactiveEventsURL(T4SSGlobalValues.REGISTER_EVENT_BULK), jsonObject, onApiServiceResponse
                        , expectedResponseObject, null);

            } else {
                Log.e(TAG, "There isn't wifi for send events,the event is save in system.");
                // Same rule as the error path: only the newly built event is stored, and the
                // stored events stay for the next send.
                Event currentEvent = (Event) handlerEventInfo.get(EVENT_CURRENT_OBJECT);

                if (currentEvent != null) {
                    registerEventInSystem(currentEvent);
                }
            }
        } else {
            Log.e(TAG, "No events were found to send");
        }
    }

    /**
     * Returns a map keyed by the three constants, or null if anything throws. EVENT_CURRENT is
     * null when the caller supplied events.
     */
    private HashMap<String, Object> buildRequestObjectRegisterEvent() {
        HashMap<String, Object> handlerEventInfo = null;
        try {
            SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
            handlerEventInfo = new HashMap<String, Object>();

            ApiRequest apiRequest = new ApiRequest();

            EventRequest eventRequest = new EventRequest();
            EventDataRequest eventDataRequest = new EventDataRequest();
            List<Event> eventListSend;

            // Caller events are sent alone; stored events are included only when the list is
            // empty. For example, an empty list with two stored events sends three: the two stored
            // events plus a new access-out event.
            if (!eventList.isEmpty()) {
                eventListSend = eventList;
                handlerEventInfo.put(EVENT_CURRENT_OBJECT, null);
            } else {
                // no events given: build a new one and send it together with the stored events
                Event objectForSend = new Event();
                // The device serial is sent in the IMEI field.
                objectForSend.setDeviceImei(deviceInfoDAO.getDeviceInfo().getSerial());
                objectForSend.setPlatformId(T4SSGlobalValues.PLATFORM_MOBILE_CITATIONS);
                objectForSend.setEventTypeId(T4SSGlobalValues.EVENT_ACCESS_OUT);
                objectForSend.setUserId(sharedPreferenceUtil.getInt(T4SSGlobalValues.USER_ID_IN_SESSION));
                // The date is formatted for the cloud service when the request is built.
                objectForSend.setEventDate(MyUtil.formatDateSaveInCloud(new Date()));
                handlerEventInfo.put(EVENT_CURRENT_OBJECT, objectForSend);

                // The new event is appended to the list read from the store, so EVENT_LIST holds
                // the stored events plus the new one.
                eventListSend = eventsDAO.getAllEventsInSystem();
                eventListSend.add(objectForSend);
            }

            eventDataRequest.setListEvents(eventListSend);
            eventRequest.setEventDataRequest(eventDataRequest);
            apiRequest.setPriletoParameters(eventRequest);

            handlerEventInfo.put(EVENT_REQUEST_OBJECT, apiRequest);
            // The exact list sent is kept so that onSuccess deletes what went out, not whatever
            // has been stored by then.
            handlerEventInfo.put(EVENT_LIST_OBJECT, eventListSend);

        } catch (Exception ex) {
            // Any exception while building discards the whole map, so the caller then neither
            // sends nor stores anything.
            Log.e(TAG, ex.getMessage());
            handlerEventInfo = null;
        }
        return handlerEventInfo;
    }

    /**
     * Persists the event for a later bulk send and logs the row id the DAO returns.
     */
    private void registerEventInSystem(Event event) {
        long eventId = eventsDAO.registerEvent(event);
        Log.i(TAG, "Event register with id: " + eventId);
    }
}
