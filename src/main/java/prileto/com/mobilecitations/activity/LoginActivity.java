/*
 * Runs the login screen, where a three-page pager offers credential, PIN code and fingerprint
 * login. A LoginViewController drives the fingerprint reader and reports every reader and login
 * outcome back through a single listener. setViews builds the pager, creates the controller and
 * starts reader initialization. A successful initialization starts a scan, and a scan whose page
 * id matches a stored fingerprint sequence triggers a local login for that sequence's owner.
 * SUCCESS_LOGIN stops the reader and opens MainActivity, and the onPause and onResume pair keeps
 * the reader running only while this screen is in front.
 */
package prileto.com.mobilecitations.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.FingerprintReaderData;
import prileto.com.mobilecitations.bean.FingerprintSequence;
import prileto.com.mobilecitations.controller.FingerprintController;
import prileto.com.mobilecitations.controller.LoginViewController;
import prileto.com.mobilecitations.fragment.login.LoginWithCredentialsFragment;
import prileto.com.mobilecitations.fragment.login.LoginWithFingerprintFragment;
import prileto.com.mobilecitations.fragment.login.LoginWithPincodeFragment;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.FailureAccessPlayerSingleton;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SuccessfulAccessPlayerSingleton;

public class LoginActivity extends T4SSMainActivity {

    /**
     * Positions 0 to 2 in LoginPagerAdapter.getItem are the only ones that build a fragment, so
     * this count and that switch must change together.
     */
    private static final int NUM_PAGES = 3;

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private ImageView loginIcon;
    private LoginViewController loginViewController;


    @Override
    protected Integer getMainLayout() {
        return R.layout.login_activity;
    }

    @Override
    protected void setViews() {
        mPager = (ViewPager) findViewById(R.id.loginPager);
        // A state pager adapter may destroy fragments of pages out of view and rebuild them later
        // through getItem.
        mPagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        loginIcon = (ImageView) findViewById(R.id.prileto_logo);
        loginViewController = new LoginViewController(
            this,
            new OnControllerResponseListener() {
                @Override
                public void onActivityDone(int ACTIVITY_ID, AppBean activityBean) {
                    // Every reader and login event arrives through this one callback, keyed by the
                    // ids of FingerprintController and LoginViewController.
                    switch( ACTIVITY_ID ){
                        case FingerprintController.READER_INITIALIZATION:
                            // The reader is ready, so this starts scanning and validation, and the
                            // READER_SCAN cases below handle its outcomes.
                            loginViewController.runTheScanAndValidateProcess();
                            break;
							/**
							 * Login
							 */
                        case LoginViewController.SUCCESS_LOGIN:
                            // The reader is stopped and the progress dialog from READER_WORKING is
                            // closed before MainActivity opens.
                            stopFingerprint();
                            dismissProgressDialog();
                            MyUtil.goToScreen(LoginActivity.this,null,MainActivity.class);
                            break;
                        case LoginViewController.ERROR_LOGIN:
                            dismissProgressDialog();
                            // A failed login plays the failure tone and shows a toast but keeps
                            // this screen open, so the user can try again.
                            FailureAccessPlayerSingleton.getInstance(LoginActivity.this).initRingTone();
                            MyUtil.showAShortToast(LoginActivity.this, "Invalid Credentials");
                            break;
                        case FingerprintController.READER_WORKING:
                            // The dialog stays up until a later case calls dismissProgressDialog;
                            // READER_SCAN_AND_WRITE_CANCELED and READER_INITIALIZATION_ERROR do
                            // not dismiss it.
                            showProgressDialog("Validating you fingerprint...");
                            break;
						/**
						 * Reader View
						 */
                        case FingerprintController.READER_SCAN_AND_VALIDATE:
                            dismissProgressDialog();
                            FingerprintReaderData fingerprintReaderData =
                                (FingerprintReaderData) activityBean;
                            // The reader reports which stored page matched, and the controller
                            // maps that page id to an enrolled sequence; null means no enrolled
                            // fingerprint owns the page.
                            FingerprintSequence fingerprintSequence = loginViewController
                                .getFingerprintSequenceDataInSystem(fingerprintReaderData.getPageId());
                            if( fingerprintSequence != null ){
                                SuccessfulAccessPlayerSingleton.getInstance(LoginActivity.this).initRingTone();
                                // Logs in as the sequence's owner with no typed credentials; the
                                // success tone plays first, before the login result is known.
                                loginViewController
                                    .loginWithFingerprintLocal(fingerprintSequence.getOwnerId());
                            }
                            else{
                                // With no matching sequence only the failure tone plays: there is
                                // no toast and no login attempt.
                                FailureAccessPlayerSingleton.getInstance(LoginActivity.this).initRingTone();
                            }
                            break;
                        case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
                            dismissProgressDialog();
                            // Any exception thrown while showing the toast is swallowed, so the
                            // listener goes on handling later events.
                            try {
                                MyUtil.showAShortToast(LoginActivity.this, "Error reading the fingerprint");
                            }
                            catch (Exception e){

                            }
                            break;
                        case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
                            dismissProgressDialog();
                            try {
                                MyUtil.showAShortToast(LoginActivity.this, "Invalid Credentials");
                                FailureAccessPlayerSingleton.getInstance(LoginActivity.this).initRingTone();
                            }
                            catch (Exception e){

                            }
                            break;
                        case FingerprintController.READER_SCAN_AND_WRITE_CANCELED:
                            Log.i(TAG,"READER_SCAN_AND_WRITE_CANCELED");
                            break;
                        case FingerprintController.READER_INITIALIZATION_ERROR:
                            // Unlike the scan cases, this case neither dismisses a dialog nor
                            // plays a tone.
                            MyUtil.showAShortToast(LoginActivity.this,
                                "The system fail initializing the fingerprint reader");
                            break;
                        case FingerprintController.READER_SCAN_NO_FINGERPRINT:
                            dismissProgressDialog();
                            try{
                                MyUtil.showAShortToast(
                                  LoginActivity.this,
                                  "Do not remove ur finger from the scanner during the validation process"
                                );
                                FailureAccessPlayerSingleton.getInstance(LoginActivity.this).initRingTone();
                            }
                            catch (Exception e){
                            }
                            break;
                    }
                }
            }
        );
        // Runs only after the controller and its listener exist, because the READER_INITIALIZATION
        // case above calls loginViewController.
        this.loginViewController.getReaderController().initializeFingerprintReader();
    }

    @Override
    protected void setViewsEvents() {

    }

    @Override
    protected T4SSMainFragment getMainFragment() {
        return null;
    }

    @Override
    protected Integer getMainToolbarId() {
        return null;
    }

    public ImageView getLoginImage(){
        return loginIcon;
    }

    private class LoginPagerAdapter extends FragmentStatePagerAdapter{

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 is credentials, 1 is PIN code and 2 is fingerprint; any other position
         * returns null, and getCount keeps the pager from asking for one.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch ( position ){
                case 0:
                    fragment = new LoginWithCredentialsFragment();
                    break;

                case 1:
                    fragment = new LoginWithPincodeFragment();
                    break;

                case 2:
                    fragment = new LoginWithFingerprintFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the reader each time the screen returns, since onPause stops it.
        loginViewController.getReaderController().reopenTheFingerprintReader();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped on pause only: onStop comes after the next screen has opened the same reader,
        // and closing it there would leave that screen's reader off.
        stopFingerprint();
    }

    /**
     * Called from both onPause and the SUCCESS_LOGIN case, and hands the work entirely to the
     * controller's stopAll.
     */
    public void stopFingerprint() {
        loginViewController.stopAll();
    }

    /**
     * Returns the same controller that owns the reader and receives the listener events above, so
     * callers act on this screen's reader.
     */
    public LoginViewController getLoginController(){
        return this.loginViewController;
    }
}
