/*
 * First step of the citation wizard: reads a driver licence barcode with the hardware scanner and
 * passes the parsed offender data to the violator-data step. setViews takes the citation in
 * progress from the arguments, sets the wizard bar to step 1 and creates the scanner controller.
 * The scan key triggers scans, and results come back through BarcodeScannerHandler, which clears
 * the controller's isScanning flag and then either moves on or reports the error. The controller
 * and handler are static, so each new instance replaces those of the previous one.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.CitationType;
import prileto.com.mobilecitations.bean.DriverInfoLicense;
import prileto.com.mobilecitations.bean.ScannerData;
import prileto.com.mobilecitations.controller.BarcodeScannerAbstractController;
import prileto.com.mobilecitations.controller.BarcodeScannerApi15Controller;
import prileto.com.mobilecitations.controller.BarcodeScannerController;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.util.FailureAccessPlayerSingleton;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SuccessfulAccessPlayerSingleton;

public class BarcodeScannerFragment extends T4SSMainFragment {

  private CardView pullTheTriggerCard;
  private static BarcodeScannerHandler barcodeScannerHandler;
  /**
   * Set to null when initialisation fails; onResume, onPause and onKeyDown check for null before
   * using it.
   */
  private static BarcodeScannerAbstractController barcodeScannerController;
  private Citation citationInProgress;
  private Button skipLicenceReadingBtn;
  private CitationWizardBar citationWizardBar;

  @Override
  public String getMyTag() {
    return BarcodeScannerFragment.class.getName();
  }

  @Override
  public Integer getToolbarTitle() {
    return R.string.barcode_scanner_fragment_title;
  }

  @Override
  protected Integer getFragmentLayout() {
    return R.layout.citation_init_view_fragment;
  }

  @Override
  public Boolean onBackPressed() {
    ((MainActivity)this.getActivity()).runMyFragment(new ContentMenuFragment(), null);
    return Boolean.TRUE;
  }

  @Override
  protected void setViews(View view) {
    pullTheTriggerCard = (CardView) view.findViewById(R.id.pullTheTriggerCard);
    // The arguments must hold a Citation with its type set under CITATION_IN_PROGRESS, because the
    // type id is read immediately afterwards.
    this.citationInProgress = (Citation) this.getArguments().getSerializable("CITATION_IN_PROGRESS");
    this.skipLicenceReadingBtn = (Button) view.findViewById(R.id.citation_skip_licence_reading);
    this.citationWizardBar = ((MainActivity) this.getActivity()).getCitationWizardBar();
    this.citationWizardBar.setCitationTypeId(this.citationInProgress.getCitationType().getCitationTypeId());
    this.citationWizardBar.reset();
    this.citationWizardBar.setStep(1);
    ((MainActivity) this.getActivity()).showBackButton();
    initScanner();
  }

  @Override
  protected void setViewsEvents() {

    skipLicenceReadingBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Skipping sends a new Citation that carries only the type, so the next step starts with
        // no offender details.
        Bundle params = new Bundle();
        Citation citation = new Citation();
        CitationType citationType =  citationInProgress.getCitationType();
        citation.setCitationType(citationType);
        params.putSerializable("CITATION_IN_PROGRESS", citation);
        ((T4SSMainActivity) BarcodeScannerFragment.this.getActivity()).runMyFragment(new CitationViolatorDataFragment(), params);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restarts the scanner on return; it stays off if initialisation failed.
    if (barcodeScannerController != null) {
      barcodeScannerController.startScanner();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (barcodeScannerController != null) {
      barcodeScannerController.stopScan();
      Log.d(TAG, "Scanner apagado con exito");
    }
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    Log.i(TAG, "KeyCode: " + keyCode);
    if (keyCode == T4SSGlobalValues.KEYCODE_SCAN) {
      Log.i(TAG, "event.getRepeatCount(): " + event.getRepeatCount());
      // A repeat count of 0 means a held trigger starts one scan and auto-repeat events are
      // ignored. Every key is consumed whether or not it scans.
      if (event.getRepeatCount() == 0 && barcodeScannerController != null) {
        Log.i(TAG, "Llego aqui");
        barcodeScannerController.scan();
      }
    }
    return true;
  }

  @Override
  public void clearAllViewComponents() {

  }

  private void initScanner() {
    barcodeScannerHandler = new BarcodeScannerHandler();
    Log.i(TAG, "Android SDK Version: " + Build.VERSION.SDK_INT);
    // JELLY_BEAN is API 16, so devices at API 15 or lower get the Api15 controller.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      barcodeScannerController = new BarcodeScannerController(this.getActivity(), barcodeScannerHandler);
    } else {
      barcodeScannerController = new BarcodeScannerApi15Controller(this.getActivity(), barcodeScannerHandler);
    }
    try {
      barcodeScannerController.initScanner();
      Log.i(TAG, "Scanner iniciado con exito");
    } catch (Exception e) {
      // With the controller null the scan key does nothing on this screen, but the skip button
      // still works.
      barcodeScannerController = null;
      Log.e(TAG, "", e);
      MyUtil.showAShortToast(this.getActivity(), R.string.scanner_initialization_failure);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Only the Bluetooth-enable request is handled; OK opens printer configuration and any other
      // result shows a toast.
      case T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE:
        if (resultCode == Activity.RESULT_OK) {
          MyUtil.showThePrinterConfigurationDialog(this.getActivity());
        } else {
          MyUtil.showAShortToast(this.getActivity(), R.string.bluetooth_not_actived);
        }
        break;
    }
  }

  class BarcodeScannerHandler extends MyHandler {

    @Override
    protected void onSuccessfulResponse(AppBean result) {
      SuccessfulAccessPlayerSingleton.getInstance(BarcodeScannerFragment.this.getActivity()).initRingTone();
      // isScanning is cleared on both the success path and the error path.
      barcodeScannerController.isScanning = Boolean.FALSE;
      ScannerData scannerData = (ScannerData) result;
      Log.i(TAG, "" + scannerData.getData());
      DriverInfoLicense driverLicense = DriverInfoLicense.getDriverLicenceInfo(scannerData.getData(), BarcodeScannerFragment.this.getActivity());
      // If the barcode does not yield licence data, only the success tone plays and the user stays
      // on this screen.
      if (driverLicense != null) {
        Bundle params = new Bundle();
        // A fresh Citation is built; only the type from citationInProgress carries over, together
        // with the licence data.
        Citation citation = new Citation();
        CitationType citationType =  citationInProgress.getCitationType();
        citation.setOffenderDetails(driverLicense);
        citation.setCitationType(citationType);
        params.putSerializable("CITATION_IN_PROGRESS", citation);
        ((T4SSMainActivity) BarcodeScannerFragment.this.getActivity()).runMyFragment(new CitationViolatorDataFragment(), params);
      }
    }

    @Override
    protected void onErrorResponse(AppBean result) {
      barcodeScannerController.isScanning = Boolean.FALSE;
      ScannerData scannerData = (ScannerData) result;
      FailureAccessPlayerSingleton.getInstance(BarcodeScannerFragment.this.getActivity()).initRingTone();
      // The error bean's data is shown directly as the message text.
      MyUtil.showAShortToast(BarcodeScannerFragment.this.getActivity(), scannerData.getData());
    }
  }
}
