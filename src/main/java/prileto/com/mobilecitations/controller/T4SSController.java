/*
 * Abstract base for non-view controllers. It holds the context, a response listener for results
 * and a shared-preference helper, all set once in the constructor. Progress-dialog calls are
 * forwarded only when the context is the main activity; otherwise they do nothing.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;

import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

/**
 * Class name: T4SSController.
 * <p/>
 * Project MobileCitations
 */
public abstract class T4SSController {

    /**
     * Shares the app-wide trace id with the other controllers.
     */
    protected static final String TAG = T4SSGlobalValues.TRACE_ID;
    protected Context context;
    /**
     * Obtained once per controller from the context given to the constructor, and exposed to
     * subclasses only through the getter.
     */
    private SharedPreferenceUtil sharedPreferenceUtil;

    protected OnControllerResponseListener onControllerResponseListener;

    /**
     * Returns the raw context, which need not be an activity despite the method's name.
     */
    protected Context getActivity() {
        return context;
    }


    protected SharedPreferenceUtil getSharedPreferenceUtil() {
        return sharedPreferenceUtil;
    }


    public T4SSController(Context context, OnControllerResponseListener onControllerResponseListener) {
        this.context = context;
        this.onControllerResponseListener = onControllerResponseListener;
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);

    }


    /**
     * Show progress dialog.
     *
     * @param message the message
     */
    public void showProgressDialog(String message) {
        // Any other context type silently skips the dialog, so callers need not check the context
        // first.
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).showProgressDialog(message);
        }
    }


    /**
     * Dismiss the progress dialog.
     */
    public void dismissProgressDialog() {
        // Does nothing unless the context is the main activity, matching showProgressDialog.
        if (context instanceof T4SSMainActivity) {
            ((T4SSMainActivity) context).dismissProgressDialog();
        }
    }
}
