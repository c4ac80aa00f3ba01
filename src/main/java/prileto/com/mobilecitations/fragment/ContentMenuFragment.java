/*
 * Main menu screen that routes to entry/exit checking, citation payment and citation creation, and
 * also acts as a fingerprint logout gate. setViews switches citation protection off, builds the
 * controllers and starts the fingerprint reader. Reader events then arrive through
 * onControllerResponseListener, which opens and closes the progress dialog. On a successful scan
 * it looks up the scanned page id among the stored fingerprint sequences before logging out.
 * onResume reopens the reader and onPause stops and closes it, so the reader is only open while
 * the fragment is in the foreground.
 */
package prileto.com.mobilecitations.fragment;

import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.andexert.library.RippleView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.CheckEntryExitActivity;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.BusinessConfiguration;
import prileto.com.mobilecitations.bean.FingerprintReaderData;
import prileto.com.mobilecitations.bean.FingerprintSequence;
import prileto.com.mobilecitations.controller.ContentMenuFragmentController;
import prileto.com.mobilecitations.controller.FingerprintController;
import prileto.com.mobilecitations.controller.LogOutController;
import prileto.com.mobilecitations.database.BusinessConfigurationDAO;
import prileto.com.mobilecitations.fragment.citation_wizard.ChooseCitationType;
import prileto.com.mobilecitations.fragment.citation_wizard.CitationWizardBar;
import prileto.com.mobilecitations.fragment.payment.SearchCitationFragment;
import prileto.com.mobilecitations.listener.OnControllerResponseListener;
import prileto.com.mobilecitations.util.FailureAccessPlayerSingleton;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SuccessfulAccessPlayerSingleton;

public class ContentMenuFragment extends T4SSMainFragment {

  private RippleView buttonCheckEntryExit;
  private RippleView imageViewPayCitation;
  private RippleView imageViewGoMenuCitationType;
  /**
   * imageView3 and imageView4 get a fixed height when the payment button is hidden; imageView5 is
   * only looked up.
   */
  private ImageView imageView3, imageView4, imageView5;
  private CitationWizardBar citationWizardBar;
  /**
   * Owns the fingerprint reader controller used by onResume and onPause, and reports reader events
   * to onControllerResponseListener.
   */
  private ContentMenuFragmentController contentMenuFragmentController;
  /**
   * Built with a null listener, so the result of logOut is not reported back to this fragment.
   */
  private LogOutController logOutController;
  private BusinessConfigurationDAO businessConfigurationDAO;

  @Override
  public String getMyTag () {
    return ContentMenuFragment.class.getName();
  }

  @Override
  public Integer getToolbarTitle () {
    return R.string.application_menu;
  }

  @Override
  protected Integer getFragmentLayout () {
    return R.layout.content_menu;
  }

  /**
   * Returns TRUE without switching fragments, whereas the wizard screens navigate back to this
   * menu from their own handler.
   */
  @Override
  public Boolean onBackPressed () {
    return Boolean.TRUE;
  }

  @Override
  protected void setViews (View view) {
    // Protection is switched off here and switched on by ChooseCitationType, so reaching the menu
    // ends that state.
    MyUtil.setTheCitationProtection(this.getActivity(), Boolean.FALSE);
    this.logOutController = new LogOutController(this.getActivity(), null);
    // The listener is a field initialiser, so it already exists when setViews runs.
    this.contentMenuFragmentController = new ContentMenuFragmentController(this.getActivity(), onControllerResponseListener);
    this.buttonCheckEntryExit = (RippleView) view.findViewById(R.id.goto_check_entry_exit_button);
    this.imageViewPayCitation = (RippleView) view.findViewById(R.id.goto_citation_payment_button);
    this.imageViewGoMenuCitationType = (RippleView) view.findViewById(R.id.goto_create_a_citation);
    this.imageView3 = (ImageView) view.findViewById(R.id.imageView3);
    this.imageView4 = (ImageView) view.findViewById(R.id.imageView4);
    this.imageView5 = (ImageView) view.findViewById(R.id.imageView5);
    // Requires MainActivity as host; the wizard bar belongs to the activity, so it stays visible
    // across fragments unless hidden here.
    this.citationWizardBar = ((MainActivity) this.getActivity()).getCitationWizardBar();
    this.citationWizardBar.hideCitationWizard();
    this.businessConfigurationDAO = BusinessConfigurationDAO.getIntance(this.getActivity());
    ((MainActivity) this.getActivity()).hideBackButton();
    // Readiness comes back as event 1, which starts the scan for the logout finger.
    this.contentMenuFragmentController.getReaderController().initializeFingerprintReader();
  }

  @Override
  protected void setViewsEvents () {
    // The lookup result is dereferenced directly, so a payment configuration row is expected to
    // exist.
    BusinessConfiguration businessConfiguration = businessConfigurationDAO.getConfigurationByConfigName(this.getContext().getString(R.string.config_name_payment));
    // The value "0" leaves the layout untouched. Any other value goes through
    // Boolean.parseBoolean, which yields true only for "true" in any letter case, so "false", "no"
    // or "1" all hide the payment button.
    if (!"0".equals(businessConfiguration.getConfigValue())) {
      Boolean showPayment = Boolean.parseBoolean(businessConfiguration.getConfigValue());
      if (!showPayment) {
        this.imageViewPayCitation.setVisibility(View.GONE);
        // Converts 120 dp to pixels for the current screen density, e.g. 360 px at density 3.0,
        // and gives both images that height.
        int heightImage = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, this.getResources().getDisplayMetrics());
        imageView3.getLayoutParams().height = heightImage;
        imageView4.getLayoutParams().height = heightImage;
      }
    }

    this.buttonCheckEntryExit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick (View v) {
        // Entry/exit checking opens as a separate activity, not as a fragment inside this one.
        MyUtil.goToScreen(ContentMenuFragment.this.getActivity(), null, CheckEntryExitActivity.class);
      }
    });

    this.imageViewPayCitation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick (View view) {
        ((T4SSMainActivity) ContentMenuFragment.this.getActivity()).runMyFragment(new SearchCitationFragment(), null);
      }
    });

    this.imageViewGoMenuCitationType.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick (View view) {
        ((T4SSMainActivity) ContentMenuFragment.this.getActivity()).runMyFragment(new ChooseCitationType(), null);
      }
    });
  }

  /**
   * Consumes every key without acting, so hardware keys such as the scan trigger do nothing on the
   * menu.
   */
  @Override
  protected boolean onKeyDown (int keyCode, KeyEvent event) {
    return true;
  }

  @Override
  public void clearAllViewComponents () {
  }

  @Override
  public void onResume () {
    super.onResume();
    // Pairs with onPause, which closes the reader whenever the fragment leaves the foreground.
    this.contentMenuFragmentController.getReaderController().reopenTheFingerprintReader();
  }

  @Override
  public void onPause () {
    super.onPause();
    // Stops any running scan before the device is closed.
    this.contentMenuFragmentController.getReaderController().stopReader();
    this.contentMenuFragmentController.getReaderController().closeTheFingerprintReader();
    Log.i(TAG, "reader closed");
  }

  private OnControllerResponseListener onControllerResponseListener = new OnControllerResponseListener() {

    @Override
    public void onActivityDone (int activityID, AppBean object) {
      // Every case except READER_WORKING hides the progress dialog, because each one ends the wait
      // that READER_WORKING shows.
      switch (activityID) {
        case FingerprintController.READER_INITIALIZATION:
          ContentMenuFragment.this.hideProgressDialog();
          ContentMenuFragment.this.contentMenuFragmentController.runTheScanAndValidateProcess();
          break;
        case FingerprintController.READER_WORKING:
          ContentMenuFragment.this.showProgressDialog("Validating you fingerprint...");
          break;
        case FingerprintController.READER_INITIALIZATION_ERROR:
          ContentMenuFragment.this.hideProgressDialog();
          MyUtil.showAShortToast(ContentMenuFragment.this.getActivity(), "The system fail initializing the fingerprint reader");
          break;
        case FingerprintController.READER_SCAN_NO_FINGERPRINT:
          ContentMenuFragment.this.hideProgressDialog();
          // Any exception from the toast or the tone is ignored and the case still ends normally.
          try {
            MyUtil.showAShortToast(ContentMenuFragment.this.getActivity(), "Do not remove ur finger from the scanner during the validation process");
            FailureAccessPlayerSingleton.getInstance(ContentMenuFragment.this.getActivity()).initRingTone();
          } catch (Exception e) {
          }
          break;
        case FingerprintController.READER_SCAN_AND_VALIDATE_INVALID_CREDENTIALS:
          ContentMenuFragment.this.hideProgressDialog();
          try {
            MyUtil.showAShortToast(ContentMenuFragment.this.getActivity(), "Invalid Credentials");
            FailureAccessPlayerSingleton.getInstance(ContentMenuFragment.this.getActivity()).initRingTone();
          } catch (Exception e) {
          }
          break;
        // Unlike the two failure cases above, a read error shows a toast but plays no failure
        // tone.
        case FingerprintController.READER_SCAN_AND_VALIDATE_ERROR:
          ContentMenuFragment.this.hideProgressDialog();
          try {
            MyUtil.showAShortToast(ContentMenuFragment.this.getActivity(), "Error reading the fingerprint");
          } catch (Exception e) {
          }
          break;
        case FingerprintController.READER_SCAN_AND_VALIDATE:
          ContentMenuFragment.this.hideProgressDialog();
          FingerprintReaderData fingerprintReaderData = (FingerprintReaderData) object;
          // A non-null sequence for the scanned page id is the only condition this listener checks
          // before logging out.
          FingerprintSequence fingerprintSequence = ContentMenuFragment.this.contentMenuFragmentController.getFingerprintSequenceDataInSystem(fingerprintReaderData.getPageId());
          if (fingerprintSequence != null) {
            SuccessfulAccessPlayerSingleton.getInstance(ContentMenuFragment.this.getActivity()).initRingTone();
            // The success tone plays before logout. On a miss only the failure tone plays, and
            // this listener starts no new scan.
            ContentMenuFragment.this.logOutController.logOut();
          } else {
            FailureAccessPlayerSingleton.getInstance(ContentMenuFragment.this.getActivity()).initRingTone();
          }
          break;
      }
    }
  };
}
