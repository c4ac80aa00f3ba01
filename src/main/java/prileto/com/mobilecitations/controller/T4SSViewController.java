/*
 * Generic abstract base for screen controllers tied to a subtype of the main activity. It stores
 * the context, the response listener and a shared-preference helper, and exposes the context
 * already cast to that activity type. Subclasses must handle back and next navigation, each
 * receiving an AppBean.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;

import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

/**
 * Class name: T4SSViewController.
 * <p/>
 * Project MobileCitations
 */
public abstract class T4SSViewController<ACTIVITY extends T4SSMainActivity> {

    protected static final String TAG = T4SSGlobalValues.TRACE_ID;
    protected Context context;
    private SharedPreferenceUtil sharedPreferenceUtil;
    protected OnControllerResponseListener onControllerResponseListener;


    /**
     * The cast is unchecked because of type erasure. A context of another type fails only where
     * the result is used as the specific activity.
     */
    protected ACTIVITY getActivity() {
        return (ACTIVITY) context;
    }


    protected SharedPreferenceUtil getSharedPreferenceUtil() {
        return sharedPreferenceUtil;
    }


    /**
     * Accepts any Context, but getActivity assumes the context is an instance of ACTIVITY.
     */
    public T4SSViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        this.context = context;
        this.onControllerResponseListener = onControllerResponseListener;
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
    }


    /**
     * Handle back button.
     *
     * @param appBean the app bean
     */
    public abstract void handleBackButton(AppBean appBean);


    /**
     * Handle next button.
     *
     * @param appBean the app bean
     */
    public abstract void handleNextButton(AppBean appBean);

}
