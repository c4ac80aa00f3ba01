/*
 * Builds a PIN from on-screen keypad buttons and sends it to the login controller of the hosting
 * LoginActivity. setViews gathers the buttons inside the keypad grid and creates an empty
 * StringBuilder. setViewsEvents then wires each key except the empty one to append or delete a
 * character in that builder, and the builder's content is copied into the visible input after
 * every tap. Login reads the input field's text rather than the builder.
 */
package prileto.com.mobilecitations.fragment.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.LoginActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.util.MyUtil;

public class LoginWithPincodeFragment extends T4SSMainFragment {

    private EditText pincodeEditText;
    private GridLayout pincodeGridLayout;
    private List<Button> pincodeButtons;
    private StringBuilder pincodeBuilder;
    private Button loginButton;
    private static StoreInfoDAO storeInfoDAO;

    @Override
    public String getMyTag() {
        return LoginWithPincodeFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.login_button;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.login_pincode_fragment;
    }

    @Override
    public Boolean onBackPressed() {

        MyUtil.goToScreen(getActivity(),null,MainActivity.class);

        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View view) {

        pincodeGridLayout = (GridLayout) view.findViewById(R.id.pincodeKeysLayout);
        pincodeEditText = (EditText) view.findViewById(R.id.pincodeInput);
        pincodeButtons = new ArrayList<>();
        // The buttons collected from the grid by MyUtil.getAllButtons are exactly the keys that
        // receive handlers in setViewsEvents.
        pincodeButtons.addAll(MyUtil.getAllButtons(pincodeGridLayout));
        pincodeBuilder = new StringBuilder();
        loginButton = (Button)view.findViewById(R.id.button_login);
        storeInfoDAO = StoreInfoDAO.getIntance(getContext());

    }

    @Override
    protected void setViewsEvents() {

        for (final Button pincode : pincodeButtons) {

            // The button with id loginPincodeEmpty gets no listener, so tapping it changes
            // nothing.
            if(pincode.getId() != R.id.loginPincodeEmpty) {

                pincode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The key value is the button tag with "pincode" removed: a tag of
                        // "pincode7" gives "7", and "pincodeBackspace" gives "Backspace". Every
                        // wired button needs a tag, since calling toString on a null tag throws.
                        String keyValue = pincode.getTag().toString().replace("pincode", "");

                        if (keyValue.equals("Backspace")) {

                            // Backspace on an empty builder is ignored; with "123" entered, it
                            // leaves "12".
                            if (pincodeBuilder.length() > 0) {
                                pincodeBuilder.deleteCharAt(pincodeBuilder.length() - 1);
                            }

                        } else {
                            pincodeBuilder.append(keyValue);
                        }

                        pincodeEditText.setText(pincodeBuilder);
                    }
                });
            }

        }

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
     * Only a blank or whitespace-only field shows the toast. Otherwise the field text is passed
     * without trimming, and the cast requires a LoginActivity host.
     */
    private void login(){

        if(!"".equals(pincodeEditText.getText().toString().trim())){

            ((LoginActivity)getActivity()).getLoginController().loginWithPinCode(pincodeEditText.getText().toString());

        }else{
            MyUtil.showAToast(getActivity(),"Please fill username and password input fields");
        }

    }

}
