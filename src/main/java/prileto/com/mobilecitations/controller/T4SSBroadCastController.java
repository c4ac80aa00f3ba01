/*
 * Lets subclasses exchange typed events through the app-local LocalBroadcastManager. A subclass
 * names the actions it listens for in subscribeToTopics and handles each decoded event in
 * onEventReceived. createBroadCastEnvironment registers the single receiver for those actions;
 * destroyBroadCastEnvironment removes it. Each event travels as Gson JSON in the BROAD_CAST_PARAM
 * extra, with the event name as the intent action, so sender and receiver must use the same event
 * class.
 */
package prileto.com.mobilecitations.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import prileto.com.mobilecitations.bean.T4SSBroadCastEvent;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.MySingletonUtil;
import prileto.com.mobilecitations.util.MyUtil;

public abstract class T4SSBroadCastController {

    /**
     * Called from the receiver's onReceive. LocalBroadcastManager delivers broadcasts on the main
     * thread.
     */
    public abstract void onEventReceived(T4SSBroadCastEvent broadCastEvent);
    /**
     * A null or empty list makes receiverRegistry register nothing.
     */
    public abstract List<String> subscribeToTopics();

    private Context context;

    public T4SSBroadCastController(Context context) {
        this.context = context;
    }

    /**
     * The clientId is only logged. Registration depends solely on subscribeToTopics.
     */
    public void createBroadCastEnvironment(String clientId) {
        Log.i(T4SSGlobalValues.TRACE_ID, "createBroadCastEnvironment: Se inicializa un contexto de Broadcast T4SS, " + clientId);
        receiverRegistry();
    }

    public void destroyBroadCastEnvironment(String clientId) {
        try{
            Log.i(T4SSGlobalValues.TRACE_ID, "createBroadCastEnvironment: Se destruye un contexto de Broadcast T4SS " + clientId);
            // Any exception from unregistering is logged and swallowed, so destroy never throws.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
         }catch (Exception e){
            Log.e(T4SSGlobalValues.TRACE_ID, "Destroying the receiver", e);
        }
    }

    public void sendABroadCastEvent(T4SSBroadCastEvent broadCastEvent) {
        Log.i(T4SSGlobalValues.TRACE_ID, "sendABroadCastEvent: Se envia un evento broadcast " + broadCastEvent.getEvent() + " cliente: "  + broadCastEvent.getRequestId());
        Intent broadCastIntent = new Intent(broadCastEvent.getEvent());
        //Si el objeto json es vacío y tenemos un objeto "real", generamos el objeto Json para pasarlo
        if ("".equals(broadCastEvent.getSerializedObject()) && broadCastEvent.getObject() != null){
            broadCastEvent.setSerializedObject(MySingletonUtil.getInstance(this.context).getGSON().toJson(broadCastEvent.getObject()));
        }
        // The whole event, including the serialized object string, becomes one JSON string extra.
        String broadCastParam = MySingletonUtil.getInstance(getContext()).getGSON().toJson(broadCastEvent);
        broadCastIntent.putExtra("BROAD_CAST_PARAM", broadCastParam);
        MyUtil.showAShortToast(getContext(), "Enviano Broadcast " +  broadCastEvent.getEvent());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadCastIntent);
    }

    private void receiverRegistry() {

        IntentFilter mIntentFilter = new IntentFilter();
        List<String> topics = subscribeToTopics();
        // With no topics this returns without unregistering, so a receiver that was registered
        // earlier keeps its old filter.
        if (topics != null && topics.size() > 0) {

            for(String actions: topics){
                mIntentFilter.addAction(actions);
            }

            try {
                // Removing the receiver first means it ends up with only the new filter, never the
                // old and new ones together. The exception from this step is ignored.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
            } catch (Exception ex) {
            }
            
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, mIntentFilter);
            Log.i(T4SSGlobalValues.TRACE_ID, "Se registran topicos: " + topics.toString());
        }
    }

    /**
     * One receiver per controller instance; it hands each decoded event to this instance's
     * onEventReceived.
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{

            Log.i(T4SSGlobalValues.TRACE_ID, "Broad Cast Event Received");
            String broadCastParam = intent.getStringExtra("BROAD_CAST_PARAM");
            Type broadCastEventType = new TypeToken<T4SSBroadCastEvent>(){}.getType();
            // A missing extra makes Gson return null, so the next line throws. Malformed JSON
            // throws here. Either way the catch logs it and the event is dropped.
            T4SSBroadCastEvent broadCastEvent = MySingletonUtil.getInstance(getContext()).getGSON().fromJson(broadCastParam, broadCastEventType);
            Log.i(T4SSGlobalValues.TRACE_ID, "Broad Cast Event Recibido: " + broadCastEvent.getEvent() );
            Log.i(T4SSGlobalValues.TRACE_ID, "Broad Cast Generado por: " + broadCastEvent.getRequestId() );
            onEventReceived(broadCastEvent);

            } catch (Exception ex){
              Log.e(T4SSGlobalValues.TRACE_ID, "Cast Exception BROADCAST_EVENT", ex);
            }
        }
    };

    public Context getContext() {
        return context;
    }

    /**
     * Calls made after this use the new context for Gson, toasts and the broadcast manager.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
