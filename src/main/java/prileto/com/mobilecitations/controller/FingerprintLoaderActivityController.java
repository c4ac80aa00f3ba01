/*
 * Looks up the record of the signed-in user: the user id that MyUtil reads from the activity is
 * passed to the UserInfoDAO fetched once in the constructor.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;

import prileto.com.mobilecitations.bean.UserInfo;
import prileto.com.mobilecitations.database.UserInfoDAO;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.MyUtil;

public class FingerprintLoaderActivityController extends T4SSController {

    private UserInfoDAO userInfoDAO;

    public FingerprintLoaderActivityController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        // The DAO is taken from the activity's context once and reused by every getUserConnected
        // call.
        this.userInfoDAO = UserInfoDAO.getIntance(getActivity());
    }

    public UserInfo getUserConnected(){
        int userInSession = MyUtil.getUserIdConnected(getActivity());
        return this.userInfoDAO.getUserInfoById(userInSession);
    }
}
