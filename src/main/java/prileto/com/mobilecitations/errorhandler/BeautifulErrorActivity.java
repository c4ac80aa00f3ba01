/*
 * Shows an error screen whose only control is a button that opens the login screen and closes this
 * one. The base activity gets its layout from getMainLayout. It gets null for the main fragment
 * and toolbar id, so this screen has neither.
 */
package prileto.com.mobilecitations.errorhandler;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.LoginActivity;

public class BeautifulErrorActivity extends T4SSMainActivity{


private Button accept;

    @Override
    protected Integer getMainLayout() {
        return R.layout.beutiful_error_activity;
    }

    @Override
    protected T4SSMainFragment getMainFragment() {
        return null;
    }

    @Override
    protected Integer getMainToolbarId() {
        return null;
    }

    @Override
    protected void setViews() {
        // The cast assumes that the view with this id in the layout is a Button.
        accept = (Button)findViewById(R.id.acceptErrorButton);
    }

    @Override
    protected void setViewsEvents() {
            // accept is only assigned in setViews, so this call relies on setViews having run
            // first; otherwise it throws a NullPointerException.
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(BeautifulErrorActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // finish removes the error screen, so pressing Back on the login screen does
                    // not return here.
                    finish();
                }
            });
    }

}
