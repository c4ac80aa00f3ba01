/*
 * Screen for trying the hardware barcode scanner; it shows the last decoded text. It has no main
 * fragment and no toolbar, so the base class's fragment routing is off and key presses reach its
 * own onKeyDown. setViews calls initScanner, which picks a scanner controller by API level. The
 * scanner is started on resume, stopped on pause and triggered by the scan key. Results return
 * through the inner handler, which plays a success or failure tone and shows the text or a toast.
 * Back returns to MainActivity.
 */
package prileto.com.mobilecitations.activity;

import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.ScannerData;
import prileto.com.mobilecitations.controller.BarcodeScannerAbstractController;
import prileto.com.mobilecitations.controller.BarcodeScannerApi15Controller;
import prileto.com.mobilecitations.controller.BarcodeScannerController;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.util.FailureAccessPlayerSingleton;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SuccessfulAccessPlayerSingleton;

public class BarcodeTesterActivity extends T4SSMainActivity{

    /**
     * Each screen has its own controller and handler, so a finished screen is not kept alive by
     * them. initScanner creates both.
     */
    private BarcodeScannerAbstractController barcodeScannerController;

    private BarcodeScannerHandler barcodeScannerHandler;

    private TextView scannerResultText;

    private Button backButton;

    @Override
    protected Integer getMainLayout() {
        return R.layout.barcode_tester_activity;
    }

    @Override
    protected void setViews() {
        this.scannerResultText = (TextView)this.findViewById(R.id.scannerResult);
        this.backButton = (Button)this.findViewById(R.id.back);

        this.initScanner();

    }

    @Override
    protected void setViewsEvents() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected T4SSMainFragment getMainFragment() {
        return null;
    }

    @Override
    protected Integer getMainToolbarId() {
        // With no toolbar id the base class skips toolbar setup, so this screen never sets a
        // toolbar title.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The controller is null when initScanner failed; every use of it here checks for that.
        if(barcodeScannerController != null){
            barcodeScannerController.startScanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(barcodeScannerController != null){
            barcodeScannerController.stopScan();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen, whatever lies below it in the
        // task.
        MyUtil.goToScreen(this, null, MainActivity.class);
        this.finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 139: scanner trigger key
        if(keyCode == T4SSGlobalValues.KEYCODE_SCAN && event.getRepeatCount() == 0){

            // The repeat-count check above means holding the trigger starts only one scan; the
            // repeats are still consumed by the return below.
            if(barcodeScannerController != null){
                barcodeScannerController.scan();
            }

        }

        // Only the scan key is handled here; Back and the volume keys take their usual course.
        return keyCode == T4SSGlobalValues.KEYCODE_SCAN || super.onKeyDown(keyCode, event);
    }

    private void initScanner(){

        barcodeScannerHandler = new BarcodeScannerHandler();

        // JELLY_BEAN is API level 16, so devices on level 15 or lower get the API 15 controller.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            barcodeScannerController  = new BarcodeScannerController(this, barcodeScannerHandler );
        }else{
            barcodeScannerController = new BarcodeScannerApi15Controller(this, barcodeScannerHandler);
        }

        try {
            barcodeScannerController.initScanner();
        } catch (Exception e) {
            // Dropping the controller after a failed init turns off scanning for this screen, and
            // the user sees a toast instead.
            barcodeScannerController = null;
            Log.e(TAG, "", e);
            MyUtil.showAShortToast(this, R.string.scanner_initialization_failure);
        }
    }


    /**
     * Receives scan results as AppBean and casts them to ScannerData. Being an inner class, it
     * reads the activity's views and controller directly.
     */
    class BarcodeScannerHandler extends MyHandler {

        @Override
        protected void onSuccessfulResponse(AppBean result) {

            SuccessfulAccessPlayerSingleton.getInstance(BarcodeTesterActivity.this).initRingTone();

            // Both callbacks clear isScanning, so the flag is false after any result, good or bad.
            barcodeScannerController.isScanning = Boolean.FALSE;

            ScannerData scannerData = (ScannerData)result;

            Log.i(TAG, "" + scannerData.getData());

            scannerResultText.setText("");
            scannerResultText.setText(scannerData.getData());

        }

        @Override
        protected void onErrorResponse(AppBean result) {

            barcodeScannerController.isScanning = Boolean.FALSE;

            ScannerData scannerData = (ScannerData)result;

            FailureAccessPlayerSingleton.getInstance(BarcodeTesterActivity.this).initRingTone();

            // On error the ScannerData text is shown as a toast and the result field is left
            // unchanged.
            MyUtil.showAShortToast(BarcodeTesterActivity.this, scannerData.getData());

        }
    }


}
