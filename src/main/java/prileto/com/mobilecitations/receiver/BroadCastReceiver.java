/*
 * Handles broadcasts by reading the "event" string extra from the intent and dispatching on it. A
 * "sync" event, matched after lower-casing and trimming, creates a SynchronizeController for the
 * received context and uploads all local data to the server. Any other event, or a missing one, is
 * only logged.
 */
package prileto.com.mobilecitations.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import prileto.com.mobilecitations.controller.SynchronizeController;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * Receiver for the Broadcasting Messages with the server side.
 */
public class BroadCastReceiver extends BroadcastReceiver {

    /**
     * Replaced on every sync event, so it holds only the controller from the latest sync this
     * receiver instance handled.
     */
    private SynchronizeController synchronizeController;

    public static final String EVENT = "event";

    public static final String SYNC_EVENT ="sync";


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(T4SSGlobalValues.TRACE_ID, "Se recibio el broadcast " + intent.getAction());
        // getStringExtra returns null when the extra is absent, and executeBroadCastEvent handles
        // that case by logging.
        String eventReceived = intent.getStringExtra(EVENT);
        this.executeBroadCastEvent(eventReceived, context);
    }

    /**
     * Executes the respective method of the broadcast server message received
     * @param event
     */
    private void executeBroadCastEvent(String event, Context context){
        if( event != null ){
            // Normalizes before matching. For example, " SYNC " becomes "sync" and starts the
            // upload, while "sync2" falls to the default branch.
            switch( event.toLowerCase().trim() ){
                case SYNC_EVENT:
                    synchronizeController = new SynchronizeController(context);
                    synchronizeController.uploadAllLocalDataToServer();
                    break;
                default:
                    Log.i(T4SSGlobalValues.TRACE_ID, "UNKNOWN Broadcast event received " + event);
                    break;
            }
        }else{
            Log.i(T4SSGlobalValues.TRACE_ID, "Broadcast received has no event associated");
        }
    }
}
