package prileto.com.mobilecitations.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.bean.Traffic;
import prileto.com.mobilecitations.database.DeviceInfoDAO;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.fragment.traffic.CheckEntryExitFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

/**
 * Check entry/exit flow: entry or exit, then the type of person, then the person data. One Traffic
 * object is filled along the whole flow and saved by the last step.
 */
public class CheckEntryExitActivity extends T4SSMainActivity {

    /**
     * First step of the flow.
     */
    private T4SSMainFragment checkEntryExitFragment = new CheckEntryExitFragment();

    private LinearLayout checkEntryExitWizardBarLayout;

    private TextView checkEntryExitWizardBarTitle;

    // El objeto traffic que se llena en todo el flow
    private Traffic trafficData;

    @Override
    protected Integer getMainLayout() {
        return R.layout.activity_check_entry_exit;
    }

    @Override
    protected Integer getMainToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void setViews() {
        this.checkEntryExitWizardBarLayout = (LinearLayout) this.findViewById(R.id.checkEntryExitWizardBar);
        this.checkEntryExitWizardBarTitle = (TextView) this.findViewById(R.id.checkEntryExitWizardTitle);

        // Created before the first step is shown, with the ids of the session.
        this.trafficData = this.createTrafficData();
    }

    @Override
    protected void setViewsEvents() {

    }

    @Override
    protected T4SSMainFragment getMainFragment() {
        return this.checkEntryExitFragment;
    }

    /**
     * The traffic row carries the user and business in session, and the device and store of this
     * handheld.
     */
    private Traffic createTrafficData() {
        SharedPreferenceUtil sharedPreferenceUtil = this.getSharedPreferences();

        Traffic traffic = new Traffic();
        traffic.setUser_id(sharedPreferenceUtil.getInt(T4SSGlobalValues.USER_ID_IN_SESSION));
        traffic.setBusinessId(sharedPreferenceUtil.getInt(T4SSGlobalValues.BUSINESS_ID_IN_SESSION));
        traffic.setDevice_id(DeviceInfoDAO.getInstance(this).getDeviceInfo().getDeviceId());
        traffic.setStore_id(StoreInfoDAO.getIntance(this).getStoreInfo().getStoreId());

        return traffic;
    }

    public Traffic getTrafficData() {
        return this.trafficData;
    }

    public LinearLayout getCheckEntryExitWizardBarLayout() {
        return this.checkEntryExitWizardBarLayout;
    }

    public TextView getCheckEntryExitWizardBarTitle() {
        return this.checkEntryExitWizardBarTitle;
    }
}
