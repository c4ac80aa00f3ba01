/*
 * Logs the user out in three steps, in this order: it asks an EventsController to send registered
 * events, removes the user from the session, then opens the login screen.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;

import java.util.ArrayList;

import prileto.com.mobilecitations.activity.LoginActivity;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.MyUtil;

/**
 * This class is used to control the logOut user function
 * .................................................................
 */
public class LogOutController extends  T4SSController{
    private EventsController eventsController;

    public LogOutController(Context context, OnControllerResponseListener onControllerResponseListener ) {
        super(context, onControllerResponseListener);
        // Built with an empty list and null as its last argument.
        eventsController = new EventsController(context,  new ArrayList<>(),  null);
    }

    public void logOut() {
        // Runs first, while the user is still in the session, before the session data is removed.
        eventsController.sendServiceRegisterEvents();
        MyUtil.removeUserFromSession(getActivity());
        MyUtil.goToScreen(getActivity(), null, LoginActivity.class);
    }

}
