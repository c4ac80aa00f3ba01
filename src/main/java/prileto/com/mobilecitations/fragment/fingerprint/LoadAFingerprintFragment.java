/*
 * Shows the screen where a fingerprint is scanned and stored, reporting progress through a
 * message, a static image and an animated loading image. setViews takes the wizard bar from the
 * hosting FingerprintLoaderActivity and marks step 1. It then creates a
 * FingerprintLoaderViewController, whose listener receives the reader events, and starts reader
 * initialization. Once initialization succeeds the scan-and-write process begins. Working, success
 * and error events switch the screen between its loading, stored and retry looks, and a successful
 * scan hands its data back to the controller for storage. onPause stops and closes the reader, and
 * onResume reopens it.
 */
package prileto.com.mobilecitations.fragment.fingerprint;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.FingerprintLoaderActivity;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.FingerprintReaderData;
import prileto.com.mobilecitations.controller.FingerprintController;
import prileto.com.mobilecitations.controller.FingerprintLoaderViewController;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SuccessfulAccessPlayerSingleton;

public class LoadAFingerprintFragment extends T4SSMainFragment{

    private FingerprintWizardBar fingerprintWizardBar;
    private FingerprintLoaderViewController fingerprintLoaderViewController;
    private TextView fingerprintMessage;
    private ImageView fingerprintImage;
    private GifImageView fingerprintLoadingImage;
    private LinearLayout fingerPrintScreen;

    @Override
    public String getMyTag() {
        return LoadAFingerprintFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.app_name;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.fingerprint_loader_fragment;
    }

    /**
     * Hands the back press to the controller with no view and returns true whatever the controller
     * does.
     */
    @Override
    public Boolean onBackPressed() {
        this.fingerprintLoaderViewController.handleBackButton(null);
        return true;
    }

    @Override
    protected void setViews(View parentView) {
        ((FingerprintLoaderActivity) getActivity()).showBackButton();

        // The cast means this fragment only works inside FingerprintLoaderActivity. Step 1 shows
        // the bar with the fingerprint title highlighted.
        this.fingerprintWizardBar = ((FingerprintLoaderActivity) getActivity()).getFingerprintWizardBar();
        this.fingerprintWizardBar.setStep(1);

        this.fingerprintMessage = (TextView) parentView.findViewById(R.id.fingerprint_message);
        this.fingerprintImage = (ImageView) parentView.findViewById(R.id.fingerprint_image);
        this.fingerPrintScreen = (LinearLayout) parentView.findViewById(R.id.fingerprint_screen_container);
        this.fingerprintLoadingImage = (GifImageView) parentView.findViewById(R.id.fingerprint_image_loading);

        // The controller is created here, so onResume and onPause assume setViews has already run.
        this.fingerprintLoaderViewController = new FingerprintLoaderViewController(getActivity(), new OnControllerResponseListener() {
            @Override
            public void onActivityDone(int activityID, AppBean object) {
                // The cast happens before the switch for every event id, so each callback must
                // deliver a FingerprintReaderData or null. Only the scan-and-write success case
                // uses it.
                FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) object;
                switch (activityID) {
                    case FingerprintController.READER_INITIALIZATION:
                        // Scanning starts only after the reader reports that initialization
                        // finished, which chains the two steps through this listener.
                        fingerprintLoaderViewController.runTheScanAndWriteProcess();
                        break;
                    case FingerprintController.READER_SCAN_AND_WRITE:
                        handleScanningProcessSuccessfulEnd(fingerprintReaderData);
                        break;
                    case FingerprintController.READER_WORKING:
                        handleScanningProcess();
                        break;
                    case FingerprintController.READER_SCAN_AND_WRITE_ERROR:
                        handleScanningProcessError();
                        break;
                    // An initialization failure only shows a toast; nothing here starts a retry.
                    case FingerprintController.READER_INITIALIZATION_ERROR:
                        MyUtil.showAShortToast(getActivity(), "Problems Initializing the fingerprint reader, please restart the app.");
                        break;
                    default:
                        break;
                }
            }
        });

        // Starts the chain; the results arrive later through the listener above.
        this.fingerprintLoaderViewController.getReaderController().initializeFingerprintReader();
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

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, which closes the reader when the fragment is paused; it is reopened
        // here on return.
        this.fingerprintLoaderViewController.getReaderController().reopenTheFingerprintReader();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the running reader before closing it.
        this.fingerprintLoaderViewController.getReaderController().stopReader();
        this.fingerprintLoaderViewController.getReaderController().closeTheFingerprintReader();
    }

    /**
     * Swaps the static image for the animated one while the finger has to stay on the reader.
     */
    private void handleScanningProcess(){
        this.fingerprintImage.setVisibility(View.GONE);
        this.fingerprintLoadingImage.setVisibility(View.VISIBLE);
        this.fingerPrintScreen.setBackgroundColor(getResources().getColor(R.color.white));
        this.fingerprintMessage.setText("Scanning...Do not remove your finger.");
    }

    private void handleScanningProcessSuccessfulEnd(FingerprintReaderData fingerprintReaderData){
        // Calls initRingTone on the shared player instance as the first success signal.
        SuccessfulAccessPlayerSingleton.getInstance(this.getActivity()).initRingTone();

        this.fingerPrintScreen.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
        // Storage is left to the controller; this method only updates the screen around that call.
        this.fingerprintLoaderViewController.storeFingerprintSequence(fingerprintReaderData);
        this.fingerprintLoadingImage.setVisibility(View.GONE);
        this.fingerprintImage.setVisibility(View.VISIBLE);
        this.fingerprintImage.setImageResource(R.drawable.fingerprint_checked);
        this.fingerprintMessage.setText("Your fingerprint was stored successfully!");
        MyUtil.showAShortToast(getActivity(), "Fingerprint created successfully");
    }

    /**
     * Restores the plain fingerprint image instead of the checked one, so the screen shows a retry
     * state rather than success.
     */
    private void handleScanningProcessError(){
        this.fingerprintMessage.setText("Error, please do not remove the finger during the process");
        this.fingerPrintScreen.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
        this.fingerprintLoadingImage.setVisibility(View.GONE);
        this.fingerprintImage.setVisibility(View.VISIBLE);
        this.fingerprintImage.setImageResource(R.drawable.fingerprint_1);
        MyUtil.showAShortToast(getActivity(), "Problems saving the fingerprint, please try it again.");
    }
}
