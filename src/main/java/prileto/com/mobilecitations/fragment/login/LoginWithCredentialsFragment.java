/*
 * Collects a username and password and passes them, trimmed, to the login controller of the
 * hosting LoginActivity when the login button is tapped. setViews looks up the two inputs and the
 * button, and setViewsEvents then attaches the click handler. setViews therefore has to run first,
 * or the listener setup dereferences a null button. A back press leaves for MainActivity rather
 * than staying in the login flow.
 */
package prileto.com.mobilecitations.fragment.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.LoginActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.util.MyUtil;

public class LoginWithCredentialsFragment extends T4SSMainFragment {

    private EditText userNameText;
    private EditText passwordText;

    private Button loginButton;

    @Override
    public String getMyTag() {
        return LoginWithCredentialsFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.login_button;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.login_userpass_fragment;
    }

    @Override
    public Boolean onBackPressed() {

        MyUtil.goToScreen(getActivity(),null,MainActivity.class);

        // Returning TRUE after switching to MainActivity reports the back press as handled.
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View view) {
        userNameText = (EditText) view.findViewById(R.id.username_input);
        passwordText = (EditText) view.findViewById(R.id.password_input);
        loginButton = (Button) view.findViewById(R.id.button_login);

    }

    @Override
    protected void setViewsEvents() {

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void clearAllViewComponents() {

    }

    /**
     * Both fields are checked after trimming, so input made only of spaces, such as "   ", counts
     * as empty and shows the toast. The controller receives those same trimmed values. The cast
     * requires the hosting activity to be a LoginActivity.
     */
    private void login(){

        if(!"".equals(userNameText.getText().toString().trim()) && !"".equals(passwordText.getText().toString().trim())){

            ((LoginActivity)getActivity()).getLoginController().loginWithCredentials(userNameText.getText().toString().trim(),passwordText.getText().toString().trim());

        }else{
            MyUtil.showAToast(getActivity(),"Please fill username and password input fields");
        }

    }

}
