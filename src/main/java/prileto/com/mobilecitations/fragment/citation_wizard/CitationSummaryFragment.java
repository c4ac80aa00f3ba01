/*
 * Shows the last step of the citation wizard as a read-only summary and lets the user print it and
 * then save it. setViews must run first: it binds the widgets, DAOs and controllers, marks the
 * citation active, hides sections by citation type and reads the payment setting. setViewsEvents
 * then gives the citation a number and store info, fills every section, builds one row per
 * violation, stamps evidence images with the number and wires the print button. After a successful
 * print, the onEndProcess callback asks the user to confirm; YES saves the citation, updates the
 * offender status and opens the content menu. The isShowingTheEnd flag stops a second confirmation
 * dialog from opening while one is up, and the back key returns to the extra-details step with the
 * same citation.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.BusinessConfiguration;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.ImagesCitationInfo;
import prileto.com.mobilecitations.bean.ValuesToPrint;
import prileto.com.mobilecitations.bean.Violation;
import prileto.com.mobilecitations.controller.BixolonPrinterController;
import prileto.com.mobilecitations.controller.SummaryController;
import prileto.com.mobilecitations.database.BusinessConfigurationDAO;
import prileto.com.mobilecitations.database.CitationsInfoDAO;
import prileto.com.mobilecitations.database.CitationsRelationShipViolationsDAO;
import prileto.com.mobilecitations.database.DeviceInfoDAO;
import prileto.com.mobilecitations.database.ImagesCitationDAO;
import prileto.com.mobilecitations.database.SequenceTransactionDAO;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnEndProcess;
import prileto.com.mobilecitations.util.CitationPrinterUtil;
import prileto.com.mobilecitations.util.MyUtil;

public class CitationSummaryFragment extends T4SSMainFragment {

    /**
     * Every view reference below is looked up in setViews and filled in setViewsEvents, so none of
     * them can be used before setViews has run.
     */
    private TextView             citationNumber;
    private TextView             citationTitle;
    private TextView             citationSeverityType;
    private TextView             citationDate;
    private LinearLayout         violationDetailContainer;
    private LinearLayout         violationDataTypeContainer;
    private ImageView            storeLogo;
    private TextView             offenderName;
    private TextView             offenderDocumentTypeName;
    private TextView             offenderDocumentTypeId;
    private TextView             offenderLicenceNumber;
    private TextView             violationPlace;
    private TextView             storeLocationName;
    private TextView             violationDataTypeLabel;
    private TextView             violationDataTypeValue;
    private TextView             vehicleTagNumber;
    private TextView             vehicleBrand;
    private TextView             vehicleModel;
    private TextView             vehicleColor;
    private TextView             vehicleYear;
    private TextView             prevVehicleInCitations;
    private TextView             prevHomeOrBusinessInCitations;
    private TextView             prevOffenderInCitations;
    private TextView             businessNumber;
    private TextView             businessAddress;
    private TextView             businessOwnerName;
    private TextView             businessType;
    private TextView             extraDetails;
    private LinearLayout         vehicleDetailContainer;
    private LinearLayout         businessDetailContainer;
    /**
     * Citation built by the earlier wizard steps and read from the CITATION_IN_PROGRESS argument;
     * this fragment changes its status, number, store info and evidence numbers, then prints and
     * saves it as a whole.
     */
    private Citation             citationInProgress;
    private CitationWizardBar    citationWizardBar;
    private CitationsInfoDAO     citationsInfoDAO;
    private CitationsRelationShipViolationsDAO citationsRelationShipViolationsDAO;
    private DeviceInfoDAO        deviceInfoDAO;
    private StoreInfoDAO         storeInfoDAO;
    private BusinessConfigurationDAO  businessConfigurationDAO;
    /**
     * Decoded store logo, kept so each print can pass the same bitmap to the formatter; it stays
     * null when the store has no logo or decoding fails, and null is then passed to the formatter.
     */
    private Bitmap               storeLogoBitmap;
    private BixolonPrinterController bixolonPrinterController;
    private boolean              citationAlreadySaved;
    private LinearLayout         offenderdetailcontainer;
    private LinearLayout         storeLocationLayout;
    private Button               printButton;
    private ImagesCitationDAO    imagesCitationDAO;
    private SequenceTransactionDAO sequenceTransactionDAO;
    /**
     * True while the print-success dialog is open. NO and cancel set it back to false; YES leaves
     * it true because the fragment is replaced right after.
     */
    private boolean              isShowingTheEnd;
    /**
     * Whether violation amounts are shown on screen and included in the printout; it stays null
     * until setViews reads the payment configuration.
     */
    private Boolean              showPayment;
    private SummaryController summaryController;

    /**
     * Passed to the printer controller on every print; only success is handled, and a print error
     * leaves the screen as it is.
     */
    private OnEndProcess onEndProcess = new OnEndProcess() {
        @Override
        public void onSuccess() {
            // Guard against a second success callback opening a second dialog on top of one the
            // user has not yet answered.
            if( !CitationSummaryFragment.this.isShowingTheEnd ){
                isShowingTheEnd = true;
                // setCancelable(false) blocks the back key and touches outside the dialog, so the
                // user has to answer YES or NO.
                AlertDialog.Builder alertDialogPrintSuccess = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.print_success_full_title)
                    .setMessage(R.string.print_success_full_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The save runs first, and the offender status update runs only if
                            // saveCitationInSystem returns true. The move to the content menu runs
                            // in both cases, so the wizard closes whatever the save result.
                            if(citationsInfoDAO.saveCitationInSystem(citationInProgress, getContext())){
                                CitationSummaryFragment.this.summaryController.updateTheOffenderCitationStatus(citationInProgress);
                            }
                            ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Clearing the flag lets a later print success open the dialog again.
                            isShowingTheEnd = Boolean.FALSE;
                        }
                    })
                    .setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Lets the user print again and be asked again, because the next
                            // success callback passes the guard.
                            isShowingTheEnd = Boolean.FALSE;
                            dialog.dismiss();
                        }
                    });
                alertDialogPrintSuccess.show();
            }
        }
        @Override
        public void onError() {
        }
    };

    @Override
    public String getMyTag() {
        // The fully qualified class name serves as the fragment tag, so it is unique across
        // packages.
        return CitationSummaryFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.citation_fragment_title;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.citation_summary_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        // Sends the same citation object back to the extra-details step, with any number and
        // status already set on it here. Returning TRUE reports the back press as handled.
        Bundle params = new Bundle();
        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
        ((T4SSMainActivity)getActivity()).runMyFragment(new CitationExtraDetailsFragment(), params);
        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View view) {
        // Reset on each view setup so a recreated view can show the success dialog again.
        isShowingTheEnd = false;
        // The printer and summary controllers are created anew each time the view is set up, tied
        // to the current activity.
        this.sequenceTransactionDAO = SequenceTransactionDAO.getInstance(getContext());
        this.bixolonPrinterController = new BixolonPrinterController( this.getActivity() );
        this.summaryController = new SummaryController( this.getActivity() );
        this.citationTitle = (TextView ) view.findViewById(R.id.citation_title);
        this.citationNumber   = (TextView ) view.findViewById(R.id.citation_number);
        this.citationDate     = (TextView ) view.findViewById(R.id.citation_date);
        this.offenderdetailcontainer = (LinearLayout ) view.findViewById(R.id.offenderdetailcontainer);
        this.offenderName     = (TextView ) view.findViewById(R.id.offender_name);
        this.offenderDocumentTypeId   = (TextView ) view.findViewById(R.id.offender_document_type_id);
        this.offenderDocumentTypeName = (TextView ) view.findViewById(R.id.offender_document_type_name);
        this.offenderLicenceNumber    = (TextView ) view.findViewById(R.id.offender_licence_number);
        this.storeLogo = (ImageView ) view.findViewById(R.id.storeLogo);
        this.violationDetailContainer = (LinearLayout) view.findViewById(R.id.violationContainer);
        this.violationPlace     = (TextView ) view.findViewById(R.id.violation_place);
        this.storeLocationName  = (TextView ) view.findViewById(R.id.citation_business_name);
        this.citationSeverityType = (TextView ) view.findViewById(R.id.citation_severity_type);
        this.violationDataTypeContainer = (LinearLayout) view.findViewById(R.id.violationDataTypeContainer);
        this.violationDataTypeValue = (TextView ) view.findViewById(R.id.violation_data_type_value);
        this.violationDataTypeLabel = (TextView ) view.findViewById(R.id.violation_data_type_label);
        this.vehicleDetailContainer = (LinearLayout ) view.findViewById(R.id.vehicleDetailContainer);
        this.vehicleTagNumber = (TextView ) view.findViewById(R.id.vehicle_tag_number);
        this.vehicleBrand   = (TextView ) view.findViewById(R.id.vehicle_brand);
        this.vehicleModel   = (TextView ) view.findViewById(R.id.vehicle_model);
        this.vehicleColor   = (TextView ) view.findViewById(R.id.vehicle_color);
        this.vehicleYear    = (TextView ) view.findViewById(R.id.vehicle_year);
        this.extraDetails   = (TextView ) view.findViewById(R.id.extra_details_text);
        this.businessDetailContainer = (LinearLayout ) view.findViewById(R.id.businessDetailContainer);
        this.businessNumber   = (TextView ) view.findViewById(R.id.business_number);
        this.businessAddress  = (TextView ) view.findViewById(R.id.business_address);
        this.businessOwnerName= (TextView ) view.findViewById(R.id.business_owner_name);
        this.businessType     = (TextView ) view.findViewById(R.id.business_type);
        this.prevVehicleInCitations = (TextView ) view.findViewById(R.id.prevOVehicleCitations);
        this.prevHomeOrBusinessInCitations = (TextView ) view.findViewById(R.id.prevHomeOrBusinessCitations);
        this.prevOffenderInCitations = (TextView ) view.findViewById(R.id.prevOffenderCitations);
        this.printButton = (Button) view.findViewById(R.id.print_button);
        storeInfoDAO = StoreInfoDAO.getIntance(getActivity());
        deviceInfoDAO = DeviceInfoDAO.getInstance(getActivity());
        citationsInfoDAO = CitationsInfoDAO.getInstance(getActivity());
        citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(getActivity());
        imagesCitationDAO = ImagesCitationDAO.getInstance(getActivity());
        businessConfigurationDAO = BusinessConfigurationDAO.getIntance(getActivity());
        // The cast requires the host to be MainActivity; step 6 marks the summary as the current
        // wizard step in the progress bar.
        citationWizardBar=((MainActivity)getActivity()).getCitationWizardBar();
        citationWizardBar.setStep(6);
        // Precondition: the arguments hold a Citation under CITATION_IN_PROGRESS, or the next line
        // throws. From this point the citation is marked active.
        this.citationInProgress = (Citation) getArguments().getSerializable("CITATION_IN_PROGRESS");
        this.citationInProgress.setStatusId(T4SSGlobalValues.ACTIVE_STATUS);
        // Automobile citations hide the offender section, and business-or-home citations hide both
        // the offender and vehicle sections. Any other type keeps both. The business section is
        // decided later by whether business info is present.
        if( this.citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE ){
            offenderdetailcontainer.setVisibility(View.GONE);
        }else if( this.citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME ){
            offenderdetailcontainer.setVisibility(View.GONE);
            vehicleDetailContainer.setVisibility(View.GONE);
        }

        // A config value of "0" shows payment. Any other value goes through Boolean.parseBoolean,
        // which is true only for "true" in any letter case. So "TRUE" shows amounts, while "1",
        // "false" or a null value hide them.
        final BusinessConfiguration businessConfiguration = businessConfigurationDAO.getConfigurationByConfigName(getContext().getString(R.string.config_name_payment));
        if(!"0".equals(businessConfiguration.getConfigValue())){
            setShowPayment(Boolean.parseBoolean(businessConfiguration.getConfigValue()));
        }else{
            setShowPayment(true);
        }

        storeLocationLayout = (LinearLayout) view.findViewById(R.id.storeLocationContainer);
        ((MainActivity)getActivity()).showBackButton();
    }

    @Override
    protected void setViewsEvents() {
        if( this.getArguments() != null ){
            // Reads the citation from the arguments again; everything filled in below is set on
            // this object.
            this.citationInProgress = (Citation) this.getArguments().getSerializable("CITATION_IN_PROGRESS");
            // The number set here is also shown in the header and copied onto each scene evidence
            // image further down.
            this.citationInProgress.setCitationNumber( this.sequenceTransactionDAO.getCitationNumberPlusSeq() );
            this.citationInProgress.setStorePrimaryInfo( this.storeInfoDAO.getStoreInfo() );
            // Any exception, for example missing vehicle details, shows 0 instead of the sum. With
            // 2 warnings and 1 penalty the text is "3".
            try {
                prevVehicleInCitations.setText("" + (citationInProgress.getVehicleDetails().getWarningCount() + citationInProgress.getVehicleDetails().getPenaltyCount()));
            }catch (Exception e){
                prevVehicleInCitations.setText("0");
            }
            try {
                // Same rule for the business or home: the count is warnings plus penalties, or 0
                // if the info cannot be read.
                prevHomeOrBusinessInCitations.setText("" + (citationInProgress.getBusinessOrHouseInfo().getWarningCount() + citationInProgress.getBusinessOrHouseInfo().getPenaltyCount()));
            }catch (Exception e){
                prevHomeOrBusinessInCitations.setText("0");
            }
            try {
                // Same rule for the offender; for automobile and business types this row sits in a
                // hidden section anyway.
                prevOffenderInCitations.setText("" + (citationInProgress.getOffenderDetails().getWarningCount() + citationInProgress.getOffenderDetails().getPenaltyCount()));
            }catch (Exception e){
                prevOffenderInCitations.setText("0");
            }
            // Only warning and penalty severities set a label; any other id leaves the text from
            // the layout.
            switch (citationInProgress.getCitationSeverityID()){
                case T4SSGlobalValues.SEVERITY_WARNING:
                    this.citationSeverityType.setText(getString(R.string.severity_warning));
                    break;
                case T4SSGlobalValues.SEVERITY_PENALTY:
                    this.citationSeverityType.setText(getString(R.string.severity_penalty));
                    break;
            }
        }

        // A null or empty logo path hides the logo. The logo is also hidden when decoding returns
        // null or throws, and storeLogoBitmap then stays null for printing.
        String logo = citationInProgress.getStorePrimaryInfo().getLogo();
        if( logo != null && !"".equals(logo) ){
            try {
                this.storeLogoBitmap =  MyUtil.getBitmapFromUriFile(logo);
                if( this.storeLogoBitmap != null ){
                    this.storeLogo.setImageBitmap( this.storeLogoBitmap );
                }else{
                    this.storeLogo.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                storeLogo.setVisibility(View.GONE);
            }
        }else{
            this.storeLogo.setVisibility(View.GONE);
        }
        this.citationNumber.setText(citationInProgress.getCitationNumber());
        // The date shown is the current device time when the view is filled, not a date read from
        // the citation.
        this.citationDate.setText( MyUtil.getDateFormatted(new Date()) );
        // For any document type other than the exact string "DRIVER LICENSE", the document type
        // name and a generic document-id label replace the layout's defaults; for a driver license
        // the layout labels stay.
        if( !"DRIVER LICENSE".equals(citationInProgress.getCitationDocumentType()) ) {
            this.offenderDocumentTypeName.setText(citationInProgress.getCitationDocumentType());
            this.offenderDocumentTypeId.setText( getResources().getString(R.string.document_id_lbl) );
        }
        // Name and licence are filled only for offender citations, the only type whose offender
        // section stays visible.
        if( this.citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER){
            this.offenderName.setText(citationInProgress.getOffenderDetails().getFirstName() +" "+citationInProgress.getOffenderDetails().getLastName());
            this.offenderLicenceNumber.setText(citationInProgress.getOffenderDetails().getDriverLicenseNumber());
        }
        // One row is inflated for each violation and appended to the violation container in list
        // order, so an empty list shows no rows.
        for (Violation violation : citationInProgress.getViolationDetails()) {
            LinearLayout violationContainer = (LinearLayout) getLayoutInflater(null).inflate(R.layout.violation_container, null);
            LinearLayout linearLayoutAmount = (LinearLayout) violationContainer.findViewById(R.id.container_amount);
            LinearLayout violationDataTypeContainer = (LinearLayout) violationContainer.findViewById(R.id.violationDataTypeContainer);
            TextView violationTypeName = (TextView) violationContainer.findViewById(R.id.violation_type_name);
            TextView violationDetails = (TextView) violationContainer.findViewById(R.id.violation_details);
            TextView violationAmount = (TextView) violationContainer.findViewById(R.id.violation_amount);
            TextView violationDataType = (TextView) violationContainer.findViewById(R.id.violation_data_type_value);
            TextView violationDataTypeLabel = (TextView) violationContainer.findViewById(R.id.violation_data_type_label);

            violationTypeName.setText(violation.getViolationType().getViolationTypeName());
            violationDetails.setText(violation.getName());
            // The amount is shown as "$" followed by its default string form, for example "$25.0"
            // for a double of 25.
            violationAmount.setText("$" + violation.getAmount());
            // The comparison is lowercased, so "TEXT" and "Text" also count as text. Only
            // text-type data shows its label and entered values; other input types hide that part
            // of the row.
            if (violation.getViolationDataType().getInputType().toLowerCase().equals("text")) {
                violationDataTypeContainer.setVisibility(View.VISIBLE);
                violationDataTypeLabel.setText(violation.getViolationDataType().getInputName());
                violationDataType.setText(violation.getViolationDataType().getValues());
            }else{
                violationDataTypeContainer.setVisibility(View.GONE);
            }
            // When payment is off, each row's amount block is hidden, which matches the
            // showPayment flag passed to the printer.
            if (!getShowPayment()) {
                linearLayoutAmount.setVisibility(View.GONE);
            }
            this.violationDetailContainer.addView(violationContainer);
        }
        this.storeLocationName.setText( citationInProgress.getStorePrimaryInfo().getName());
        this.violationPlace.setText( citationInProgress.getStoreLocation().getName() );
        // Vehicle fields are filled for offender and automobile citations. Business-or-home
        // citations had their vehicle section hidden in setViews.
        if( this.citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER ||
                this.citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE ){
            this.vehicleTagNumber.setText(citationInProgress.getVehicleDetails().getTagNumber());
            this.vehicleBrand.setText(citationInProgress.getVehicleDetails().getBrand());
            this.vehicleModel.setText(citationInProgress.getVehicleDetails().getModel());
            this.vehicleColor.setText(citationInProgress.getVehicleDetails().getColor());
            this.vehicleYear.setText(citationInProgress.getVehicleDetails().getYear());
        }
        // The layout's text is replaced only when extra details are non-empty; the value must not
        // be null.
        if(!citationInProgress.getExtra_details().isEmpty()){
            extraDetails.setText(citationInProgress.getExtra_details());
        }
        //BUSINESS OR HOME DETAILS
        if(citationInProgress.getBusinessOrHouseInfo()!=null){
            // The business section follows the data, not the citation type: it is shown whenever
            // business or house info exists and hidden otherwise.
            businessDetailContainer.setVisibility(View.VISIBLE);
            businessNumber.setText(citationInProgress.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
            businessAddress.setText(citationInProgress.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
            businessOwnerName.setText(citationInProgress.getBusinessOrHouseInfo().getOwnerName());
            businessType.setText(MyUtil.getBusinessTypeNameById(getActivity(),citationInProgress.getBusinessOrHouseInfo().getTypeOfProperty()));
        }
        else{
            businessDetailContainer.setVisibility(View.GONE);
        }
        /**
         * Actualizando la información del citationNumber en ImagesCitationInfo
         */
        if( !this.citationInProgress.getSceneEvidences().isEmpty() ) {
            // Each scene evidence image is stamped with the citation's number, so the images are
            // linked to this citation when it is saved.
            for (int iz = 0; iz < this.citationInProgress.getSceneEvidences().size(); iz++) {
                ImagesCitationInfo imagesCitationInfo = this.citationInProgress.getSceneEvidences().get(iz);
                imagesCitationInfo.setCitationNumber(this.citationInProgress.getCitationNumber());
                this.citationInProgress.getSceneEvidences().set(iz, imagesCitationInfo);
            }
        }
        this.printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap formats the whole citation again and prints it; the outcome comes back
                // through onEndProcess, whose guard keeps repeated successes to one dialog.
                List<ValuesToPrint> citationMessage = CitationPrinterUtil.getFormattedCitationForPrint(getActivity(), citationInProgress, storeLogoBitmap, false, true, showPayment);
                bixolonPrinterController.print(citationMessage, onEndProcess);
            }
        });
    }

    @Override
    public void onPause() {
        // Nothing is released on pause; the controllers and bitmap stay with the fragment.
        super.onPause();
    }

    @Override
    protected boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Returns true for every key code, reporting each key event as handled.
        return true;
    }

    /**
     * Nothing is cleared here; the views are refilled from the citation each time setViewsEvents
     * runs.
     */
    @Override
    public void clearAllViewComponents() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the Bluetooth-enable request and ignores other request codes. If the user
        // enables Bluetooth, the printer configuration dialog opens; otherwise a short toast says
        // it is not active.
        switch ( requestCode )
        {
            case T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK)
                {
                    MyUtil.showThePrinterConfigurationDialog( getActivity() );
                }
                else
                {
                    MyUtil.showAShortToast( getActivity() , R.string.bluetooth_not_actived );
                }
                break;
        }
    }

    /**
     * Returns the flag set in setViews; it is null only if setViews has not run.
     */
    public Boolean getShowPayment() {
        return showPayment;
    }

    /**
     * Called from setViews once the payment configuration has been read.
     */
    public void setShowPayment(Boolean showPayment) {
        this.showPayment = showPayment;
    }
}
