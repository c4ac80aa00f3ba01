/*
 * Records free-text extra details for the citation in progress and chooses the next wizard screen.
 * setViews moves the wizard bar to step 5, reads the citation from the arguments and shows its
 * saved details. Next writes the text back to the citation. For an offender citation with penalty
 * severity, and with the payment configuration enabled, Next asks whether to pay now and goes to
 * PaymentFragment or to CitationSummaryFragment. Every other case goes straight to the summary.
 * Back returns to CitationMediaFragment with the citation, so earlier input stays with it.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.BusinessConfiguration;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.database.BusinessConfigurationDAO;
import prileto.com.mobilecitations.fragment.payment.PaymentFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class CitationExtraDetailsFragment extends T4SSMainFragment {

    private Button mNextBtn;
    private Citation citationInProgress;
    private EditText extraDetailsEditTxt;
    private BusinessConfigurationDAO businessConfigurationDAO;
    private CitationWizardBar citationWizardBar;

    @Override
    public String getMyTag() {
        return CitationExtraDetailsFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.citation_extra_details_fragment;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.citation_extra_details_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        // The citation is handed back so that the media step can show what was already entered.
        Bundle params = new Bundle();
        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
        ((T4SSMainActivity) getActivity()).runMyFragment(new CitationMediaFragment(), params);
        return true;
    }

    @Override
    protected void setViews(View view) {
        this.mNextBtn = (Button) view.findViewById(R.id.extra_details_next_btn);
        this.citationWizardBar = ((MainActivity) getActivity()).getCitationWizardBar();
        this.citationWizardBar.setStep(5);
        this.businessConfigurationDAO = BusinessConfigurationDAO.getIntance(getActivity());
        this.extraDetailsEditTxt = (EditText) view.findViewById(R.id.citation_extra_details);
        // Without arguments the text box starts empty and citationInProgress stays null, yet Next
        // reads it, so the argument is expected here.
        if (getArguments() != null) {
            citationInProgress = (Citation) getArguments().getSerializable("CITATION_IN_PROGRESS");
            extraDetailsEditTxt.setText(citationInProgress.getExtra_details());
        }
        ((MainActivity)getActivity()).showBackButton();
    }

    @Override
    protected void setViewsEvents() {
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle is final so that the dialog's button listeners can add to it.
                final Bundle params = new Bundle();
                // The text is stored before any branching, so every destination receives the same
                // details.
                citationInProgress.setExtra_details(extraDetailsEditTxt.getText().toString());

                if (citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER) {
                    BusinessConfiguration businessConfiguration =
                            businessConfigurationDAO.getConfigurationByConfigName(getContext().getString(R.string.config_name_payment));
                    Boolean payment = false;
                    // A value of "0" leaves payment off. Any other value goes through
                    // Boolean.parseBoolean, so only "true" in any letter case turns it on, and for
                    // example "1" gives false.
                    if(!"0".equals(businessConfiguration.getConfigValue())){
                        payment = Boolean.parseBoolean(businessConfiguration.getConfigValue());
                    }

                    // The question is asked only when both the severity is SEVERITY_PENALTY and
                    // payment is enabled. Otherwise the flow goes straight to the summary.
                    if (citationInProgress.getCitationSeverityID() == T4SSGlobalValues.SEVERITY_PENALTY && payment) {
                        AlertDialog.Builder alertDialogPayment = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.title_payment_or_not_title)
                        .setMessage(R.string.title_payment_or_not_text)
                        .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                params.putBoolean("PAYMENT_NOW", true);
                                // The payment screen receives the citation under
                                // "CITATION_IN_PAYMENT", together with PAYMENT_NOW set to true,
                                // and not under the wizard key.
                                params.putSerializable("CITATION_IN_PAYMENT", citationInProgress);
                                ((MainActivity) getActivity()).runMyFragment(new PaymentFragment(), params);
                            }
                        }).setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
                                ((MainActivity) getActivity()).runMyFragment(new CitationSummaryFragment(), params);
                            }
                        });

                        // Nothing navigates until a button is pressed. If the dialog is cancelled
                        // without a button, the user stays on this screen with the details already
                        // saved to the citation.
                        alertDialogPayment.show();
                    } else {
                        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
                        ((MainActivity) getActivity()).runMyFragment(new CitationSummaryFragment(), params);
                    }
                } else {
                    params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
                    ((MainActivity) getActivity()).runMyFragment(new CitationSummaryFragment(), params);
                }
            }
        });
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is reported as handled.
        return true;
    }

    @Override
    public void clearAllViewComponents() {

    }
}
