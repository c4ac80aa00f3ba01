/*
 * Shows the fingerprint login layout but looks up no views and attaches no listeners, so this
 * screen starts no login by itself. It supplies only its tag, toolbar title and layout, and sends
 * a back press to MainActivity.
 */
package prileto.com.mobilecitations.fragment.login;

import android.view.KeyEvent;
import android.view.View;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.util.MyUtil;

public class LoginWithFingerprintFragment extends T4SSMainFragment{

    @Override
    public String getMyTag() {
        return LoginWithFingerprintFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.login_button;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.login_fingerprint_fragment;
    }

    @Override
    public Boolean onBackPressed() {

        MyUtil.goToScreen(getActivity(),null,MainActivity.class);

        // TRUE marks the back press as handled once MainActivity is requested.
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View view) {


    }

    @Override
    protected void setViewsEvents() {


    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void clearAllViewComponents() {

    }

}
