package prileto.com.mobilecitations.activity;

import android.widget.LinearLayout;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.fragment.fingerprint.FingerprintWizardBar;
import prileto.com.mobilecitations.fragment.fingerprint.LoadAFingerprintFragment;

/**
 * Fingerprint enrolment screen. LoadAFingerprintFragment drives the reader and stores the finger
 * of the user in session; this screen holds its toolbar and the one-step wizard bar.
 */
public class FingerprintLoaderActivity extends T4SSMainActivity {

    private T4SSMainFragment loadAFingerprintFragment = new LoadAFingerprintFragment();

    private FingerprintWizardBar fingerprintWizardBar;

    @Override
    protected Integer getMainLayout() {
        return R.layout.activity_fingerprint_loader;
    }

    @Override
    protected Integer getMainToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void setViews() {
        // The bar starts hidden; the fragment shows it on step 1.
        this.fingerprintWizardBar = new FingerprintWizardBar((LinearLayout) this.findViewById(R.id.fingerprintWizardBar), this.getResources());
    }

    @Override
    protected void setViewsEvents() {

    }

    @Override
    protected T4SSMainFragment getMainFragment() {
        return this.loadAFingerprintFragment;
    }

    public FingerprintWizardBar getFingerprintWizardBar() {
        return this.fingerprintWizardBar;
    }
}
