/*
 * A confirmation screen whose only way onward is the content menu. Both the home button and a back
 * press replace it with a new ContentMenuFragment through the hosting T4SSMainActivity. setViews
 * also hides the host's back button, so the hosting activity has to be a MainActivity for that
 * cast to succeed.
 */
package prileto.com.mobilecitations.fragment.payment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;

public class PaymentSuccessFulFragment extends T4SSMainFragment{

    private Button goToHomeButton;

    @Override
    public String getMyTag() {
        return PaymentSuccessFulFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.successfull_payment;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.payment_done_view;
    }

    @Override
    public Boolean onBackPressed() {

        ((T4SSMainActivity)getActivity()).runMyFragment(new ContentMenuFragment(),null);

        // TRUE reports the back press as handled once the menu fragment is started.
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View view) {

        // The lookup has to happen here, before setViewsEvents attaches the click listener to this
        // button.
        goToHomeButton = (Button)view.findViewById(R.id.return_to_main_menu);

        ((MainActivity)getActivity()).hideBackButton();

    }

    @Override
    protected void setViewsEvents() {

        goToHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((T4SSMainActivity)getActivity()).runMyFragment(new ContentMenuFragment(),null);

            }
        });

    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void clearAllViewComponents() {

    }

}
