/*
 * Adds no behaviour of its own: the constructor passes the context and response listener straight
 * to T4SSController.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;

import prileto.com.mobilecitations.listener.OnControllerResponseListener;

public class ChooseCitationFragmentController extends T4SSController {

    public ChooseCitationFragmentController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
    }
}
