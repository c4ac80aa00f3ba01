/*
 * Collects the violator's name, identity document and home-or-business address as step 1 of the
 * citation wizard, writing them into the Citation passed in the fragment arguments and passing it
 * on to the vehicle-data step. setViews reads that citation, resets the shared wizard bar, loads
 * address suggestions and creates a barcode scanner controller suited to the Android version.
 * setViewsEvents builds the offender spinner before filling the views from the citation, because
 * that fill reads the spinner's adapter. The hardware scan key starts a scan; the handler parses a
 * driver license, looks up a matching traffic record to find an address, and fills the form again.
 * The scanner controller and handler are static, so all instances share them; onResume and onPause
 * start and stop the scanner.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.adapter.HomeOrBusinessAdapter;
import prileto.com.mobilecitations.adapter.SpinnerHintAdapter;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.BusinessOrHouseInfo;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.DriverInfoLicense;
import prileto.com.mobilecitations.bean.ScannerData;
import prileto.com.mobilecitations.bean.Traffic;
import prileto.com.mobilecitations.controller.BarcodeScannerAbstractController;
import prileto.com.mobilecitations.controller.BarcodeScannerApi15Controller;
import prileto.com.mobilecitations.controller.BarcodeScannerController;
import prileto.com.mobilecitations.controller.CitationWizardViewController;
import prileto.com.mobilecitations.database.HomeOrBusinessDAO;
import prileto.com.mobilecitations.database.TrafficDAO;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.util.FailureAccessPlayerSingleton;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SuccessfulAccessPlayerSingleton;

public class CitationViolatorDataFragment extends T4SSMainFragment {

    /**
     * Shared by all instances because it is static. initScanner sets it to null when
     * initialization throws, which is why onResume, onPause and onKeyDown check for null.
     */
    private static BarcodeScannerAbstractController barcodeScannerController;
    /**
     * Receives scan results; initScanner replaces it with a new instance each time it runs.
     */
    private static BarcodeScannerHandler barcodeScannerHandler;

    /* Business */
    private AutoCompleteTextView businessNumber;
    private HomeOrBusinessAdapter mHomeOrBusinessArrayAdapter;
    private List<BusinessOrHouseInfo> businessOrHouseInfoList;
    /**
     * Address chosen for the citation. It is set by picking a suggestion, by a scan whose license
     * matches a traffic record, or by the Next click from the typed text. Once set, Next uses it
     * instead of reading the text field.
     */
    private BusinessOrHouseInfo businessOrHouseInfoFound;
    private CitationWizardViewController citationWizardViewController;

    private CitationWizardBar citationWizardBar;
    /**
     * Read from the arguments under "CITATION_IN_PROGRESS"; this step changes it in place and
     * passes the same object on under that key.
     */
    private Citation citationInProgress;
    private TrafficDAO trafficDAO;
    private HomeOrBusinessDAO homeOrBusinessDAO;

    /* UI Components */
    private Button mNextBtn;
    private EditText violatorFirstName;
    private EditText violatorLastName;
    private EditText violatorAddress;
    private Spinner offenderSpinner;
    private TextInputLayout violatorDocumentType;
    private TextInputLayout violatorDocumentTypeID;
    private EditText violatorLicenceID;
    /**
     * Copy of R.array.offender_type; an index here equals the spinner position of the same entry.
     */
    private ArrayList<String> offenderTypes;

    @Override
    public String getMyTag() {
        return CitationViolatorDataFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.citation_violator_data_fragment;
    }

    @Override
    protected Integer getFragmentLayout() {

        return R.layout.citation_violator_data_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        // Back leaves the wizard for the content menu instead of going to an earlier step.
        Log.d(TAG, "Regresando a la selección de tipo de Citation");

        ((MainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);

        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View view) {

        this.homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(getActivity());
        this.citationWizardViewController = new CitationWizardViewController(getActivity(), null);

        this.trafficDAO = TrafficDAO.getInstance(getActivity());
        this.mNextBtn = (Button) view.findViewById(R.id.citation_violator_next_btn);
        this.violatorFirstName = (EditText) view.findViewById(R.id.violatorFirstName);
        this.violatorLastName = (EditText) view.findViewById(R.id.violatorLastName);
        this.violatorAddress = (EditText) view.findViewById(R.id.violatorAddress);
        this.violatorDocumentType = (TextInputLayout) view.findViewById(R.id.violatorDocumentType);
        this.violatorDocumentTypeID = (TextInputLayout) view.findViewById(R.id.violatorDocumentTypeID);
        this.violatorLicenceID = (EditText) view.findViewById(R.id.violatorLicenceID);
        this.offenderSpinner = (Spinner) view.findViewById(R.id.violator_type);
        this.businessNumber = (AutoCompleteTextView) view.findViewById(R.id.homeOrBusinessNumberViolator);

        // Requires arguments that hold a Citation with a citation type; without them the next
        // lines fail.
        this.citationInProgress = (Citation) this.getArguments().getSerializable("CITATION_IN_PROGRESS");
        // The bar belongs to the activity and is shared between steps, so it gets this citation's
        // type and is reset before it is marked as step 1.
        this.citationWizardBar = ((MainActivity) getActivity()).getCitationWizardBar();
        this.citationWizardBar.setCitationTypeId(this.citationInProgress.getCitationType().getCitationTypeId());
        this.citationWizardBar.reset();
        this.citationWizardBar.setStep(1);
        initHomeOrBusinessNumberAutoComplete();

        ((MainActivity) getActivity()).showBackButton();
        // Runs last, after the views exist, because the scan handler writes into them.
        this.initScanner();
    }

    @Override
    protected void setViewsEvents() {
        this.initOffenderTypeList();

        this.mNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();

                // Only an exactly empty field fails this check: a name of " " counts as filled.
                if(!"".equals(CitationViolatorDataFragment.this.violatorFirstName.getText().toString()) &&
                        !"".equals(CitationViolatorDataFragment.this.violatorLastName.getText().toString())) {

                    // Typed data with no violator type picked: neither a scan nor the spinner
                    // has created the offender details yet.
                    if (CitationViolatorDataFragment.this.citationInProgress.getOffenderDetails() == null)
                        CitationViolatorDataFragment.this.citationInProgress.setOffenderDetails(new DriverInfoLicense());

                    CitationViolatorDataFragment.this.citationInProgress.getOffenderDetails().setViolator_id(null);
                    CitationViolatorDataFragment.this.citationInProgress.getOffenderDetails()
                            .setFirstName(CitationViolatorDataFragment.this.violatorFirstName.getText().toString());

                    CitationViolatorDataFragment.this.citationInProgress.getOffenderDetails()
                            .setLastName(CitationViolatorDataFragment.this.violatorLastName.getText().toString());

                    // Saves whatever text the document type field holds, which is "DRIVER LICENSE"
                    // after a scan.
                    CitationViolatorDataFragment.this.citationInProgress.setCitationDocumentType(
                            CitationViolatorDataFragment.this.violatorDocumentType.getEditText().getText().toString());



                    // A picked or scanned address takes precedence over whatever is now in the
                    // address field.
                    if (CitationViolatorDataFragment.this.businessOrHouseInfoFound != null) {

                        CitationViolatorDataFragment.this.citationInProgress.setBusinessOrHouseInfo(
                                CitationViolatorDataFragment.this.businessOrHouseInfoFound);

                    } else {
                        String homeOrBusinessAddress = CitationViolatorDataFragment.this.businessNumber.getText()
                                .toString();

                        // A blank or whitespace-only address shows a toast and stops. The names
                        // already written into citationInProgress stay there.
                        if("".equals(homeOrBusinessAddress.trim())) {
                            MyUtil.showAShortToast(CitationViolatorDataFragment.this.getActivity(), R.string.all_data_are_required);
                            return;
                        }

                        // Builds default information from the typed text and caches it in
                        // businessOrHouseInfoFound, so a second click reuses it without reading
                        // the field again.
                        CitationViolatorDataFragment.this.businessOrHouseInfoFound = CitationViolatorDataFragment.this.citationWizardViewController
                                .getBusinessOrHouseDefaultInformation(homeOrBusinessAddress);

                        CitationViolatorDataFragment.this.citationInProgress
                                .setBusinessOrHouseInfo(CitationViolatorDataFragment.this.businessOrHouseInfoFound);
                    }

                    // The comparison is exact and case-sensitive. For any other type, even "Driver
                    // License", the typed document ID replaces the license number; a scanned
                    // license shows exactly "DRIVER LICENSE" and keeps its parsed number.
                    if (!CitationViolatorDataFragment.this.violatorDocumentType.getEditText().getText().toString().equals("DRIVER LICENSE")){
                        CitationViolatorDataFragment.this.citationInProgress.getOffenderDetails().setDriverLicenseNumber(CitationViolatorDataFragment.this.violatorDocumentTypeID.getEditText().getText().toString());
                    }

                    params.putSerializable("CITATION_IN_PROGRESS", CitationViolatorDataFragment.this.citationInProgress);
                    ((T4SSMainActivity) CitationViolatorDataFragment.this.getActivity()).runMyFragment(new CitationVehicleDataFragment(), params);


                } else {
                    MyUtil.showAShortToast(CitationViolatorDataFragment.this.getActivity(), R.string.all_data_are_required);
                }

            }
        });

        SetCitationInProgressViewsData();
    }

    /**
     * Copies the citation's offender details into the views. It runs from setViewsEvents and again
     * after each successful scan.
     */
    private void SetCitationInProgressViewsData(){

        if(this.citationInProgress != null) {

            if (this.citationInProgress.getOffenderDetails() != null){
                this.violatorFirstName.setText(this.citationInProgress.getOffenderDetails().getFirstName());
                this.violatorLastName.setText(this.citationInProgress.getOffenderDetails().getLastName());
                this.violatorLicenceID.setText(this.citationInProgress.getOffenderDetails().getDriverLicenseNumber());
                this.violatorAddress.setText(this.citationInProgress.getOffenderDetails().getAddress());
                // Whenever offender details exist, the document type shows "DRIVER LICENSE", even
                // when the details were only created by the spinner.
                this.violatorDocumentType.getEditText().setText("DRIVER LICENSE");

                // Only an exact empty string skips this. A type not in the adapter makes
                // getPosition return -1.
                if (!"".equals(this.citationInProgress.getOffenderDetails().getViolatorType())) {
                    ArrayAdapter myAdap = (ArrayAdapter) this.offenderSpinner.getAdapter();
                    int spinnerSelection = myAdap.getPosition(this.citationInProgress.getOffenderDetails().getViolatorType());
                    this.offenderSpinner.setSelection(spinnerSelection);
                }
            }

            else {
                // No offender details yet, so the document type and ID fields are opened for
                // manual entry.
                this.violatorDocumentType.setVisibility(View.VISIBLE);
                this.violatorDocumentTypeID.setHint(getResources().getString(R.string.document_id_lbl));

                this.violatorDocumentTypeID.getEditText().setEnabled(true);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The controller is null when initialization failed, and then no scanner is started.
        if (barcodeScannerController != null)
            barcodeScannerController.startScanner();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops scanning while the fragment is not in the foreground; onResume starts it again.
        if (barcodeScannerController != null) {
            barcodeScannerController.stopScan();
            Log.d(TAG, "Scanner apagado con exito");
        }
    }

    @Override
    protected boolean onKeyDown(final int keyCode, final KeyEvent event) {
        Log.i(TAG, "KeyCode: " + keyCode);

        // Hardware barcode scan button
        if (keyCode == T4SSGlobalValues.KEYCODE_SCAN) {
            Log.i(TAG, "event.getRepeatCount(): " + event.getRepeatCount());
            // Only the first key-down of a press starts a scan; holding the key makes repeat
            // events with a count above zero, which are ignored. The method returns true for every
            // key, not only the scan key.
            if (event.getRepeatCount() == 0) {
                if (barcodeScannerController != null) {
                    Log.i(TAG, "Llego aqui");
                    barcodeScannerController.scan();
                }
            }

        }
        return true;
    }

    private void initScanner(){
        barcodeScannerHandler = new BarcodeScannerHandler();

        Log.i(TAG, "Android SDK Version: " + Build.VERSION.SDK_INT);

        // JELLY_BEAN is API 16, so API 15 and older get the Api15 controller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//Android 4.1 o SUPERIOR
            barcodeScannerController = new BarcodeScannerController(getActivity(), barcodeScannerHandler);
        } else {// Android ANTERIOR A 4.1
            barcodeScannerController = new BarcodeScannerApi15Controller(getActivity(), barcodeScannerHandler);
        }


        // If initialization throws, the controller is set to null so lifecycle and key handling
        // skip the scanner, and the user sees a toast.
        try{
            barcodeScannerController.initScanner();
            Log.i(TAG, "Scanner iniciado con exito");
        }catch ( Exception e){
            barcodeScannerController = null;
            Log.e(TAG, "", e);
            MyUtil.showAShortToast(getActivity(), R.string.scanner_initialization_failure);
        }
    }

    /** Offender type list */
    private void initOffenderTypeList() {
        this.offenderTypes = new ArrayList<String>();
        String[] offender_type_array = getActivity().getResources().getStringArray(R.array.offender_type);

        for (int i = 0; i < offender_type_array.length; i++) {
            this.offenderTypes.add(offender_type_array[i]);
        }

        // The dropdown lists the offender types; the spinner is then placed on the hint position
        // past the last type.
        final SpinnerHintAdapter adapter = new SpinnerHintAdapter(getActivity(), this.offenderTypes);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.offenderSpinner.setAdapter(adapter);
        this.offenderSpinner.setSelection(adapter.getCount()); // Hidden Hint

        this.offenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Ignores the hint position. With three types, positions 0 to 2 pass (2 + 1 <= 3),
                // but the hint at 3 fails (4 <= 3) and leaves the offender details untouched.
                if (position + 1 <= CitationViolatorDataFragment.this.offenderTypes.size()) {

                    // Creates the details if none exist, so a violator type can be chosen before
                    // any scan or Next click.
                    if (CitationViolatorDataFragment.this.citationInProgress.getOffenderDetails() == null)
                        CitationViolatorDataFragment.this.citationInProgress.setOffenderDetails(new DriverInfoLicense());

                    CitationViolatorDataFragment.this.citationInProgress.getOffenderDetails()
                            .setViolatorType(CitationViolatorDataFragment.this.offenderTypes.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    @Override
    public void clearAllViewComponents() {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only the Bluetooth enable request is handled: if it succeeds, the printer configuration
        // dialog opens; otherwise a toast reports Bluetooth as not enabled.
        switch (requestCode) {

            // Bluetooth enable request
            case T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE:

                if (resultCode == Activity.RESULT_OK) {
                    MyUtil.showThePrinterConfigurationDialog(getActivity());
                } else {
                    MyUtil.showAShortToast(getActivity(), R.string.bluetooth_not_actived);
                }

                break;
            default:
                break;
        }
    }

    private void initHomeOrBusinessNumberAutoComplete(){
        // Loads every entry once per setViews. A threshold of 1 shows suggestions after the first
        // character typed.
        this.businessOrHouseInfoList = this.homeOrBusinessDAO.getHomeOrBusiness();
        this.mHomeOrBusinessArrayAdapter = new HomeOrBusinessAdapter(getActivity(), R.layout.home_or_business_autocomplete_view, businessOrHouseInfoList);
        this.businessNumber.setAdapter(this.mHomeOrBusinessArrayAdapter);
        this.businessNumber.setThreshold(1);
        this.businessNumber.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                MyUtil.hideKeyboard(CitationViolatorDataFragment.this.getActivity());
                // The clicked row id is matched against the database ids. If none matches, the
                // result is null and Next falls back to the typed text.
                CitationViolatorDataFragment.this.businessOrHouseInfoFound = getHomeOrBusienssSelected(id);
            }
        });
    }

    /**
     * Linear search that returns the first entry whose database id equals the given id, or null if
     * none does.
     */
    private BusinessOrHouseInfo getHomeOrBusienssSelected(long id) {
        BusinessOrHouseInfo businessOrHouseInfoFound = null;
        for(BusinessOrHouseInfo businessOrHouseInfo: this.businessOrHouseInfoList){
            if(businessOrHouseInfo.getHomeOrBusinessIdInBD() ==  id) {
                businessOrHouseInfoFound = businessOrHouseInfo;
                break;
            }
        }
        return businessOrHouseInfoFound;
    }

    /**
     * Inner, not static, so it can reach this fragment's citation, DAOs and views.
     */
    class BarcodeScannerHandler extends MyHandler {

        @Override
        protected void onSuccessfulResponse(AppBean result) {

            SuccessfulAccessPlayerSingleton.getInstance(getActivity()).initRingTone();

            // isScanning is cleared on both success and error.
            CitationViolatorDataFragment.barcodeScannerController.isScanning = Boolean.FALSE;

            ScannerData scannerData = (ScannerData) result;

            Log.i(TAG, "" + scannerData.getData());

            // Null when the scanned data cannot be read as a license; then only the success tone
            // has played and the form stays as it was.
            DriverInfoLicense driverLicense = DriverInfoLicense.getDriverLicenceInfo(scannerData.getData(), getActivity());

            if (driverLicense != null) {
                // Replaces any existing offender details, so a violator type picked earlier in the
                // spinner is lost.
                CitationViolatorDataFragment.this.citationInProgress.setOffenderDetails(driverLicense);

                Traffic traffic = CitationViolatorDataFragment.this.trafficDAO
                        .getTrafficsByDocumentId(driverLicense.getDriverLicenseNumber());

                // With no traffic record for the license number, businessOrHouseInfoFound keeps
                // its previous value, possibly from an earlier pick, and that value fills the
                // field below.
                if(traffic != null) {
                    CitationViolatorDataFragment.this.businessOrHouseInfoFound = CitationViolatorDataFragment.this.homeOrBusinessDAO
                            .getHomeOrBusinessByID(traffic.getHomeOrBusinessId());
                }

                if (CitationViolatorDataFragment.this.businessOrHouseInfoFound != null) {
                    // Number and address are joined with a space and lowercased: "12B" and "Main
                    // St" give "12b main st".
                    CitationViolatorDataFragment.this.businessNumber.setText(CitationViolatorDataFragment.this.businessOrHouseInfoFound
                            .getBusinessOrHouseNumber().toLowerCase() + " " +
                            CitationViolatorDataFragment.this.businessOrHouseInfoFound.getAddressBusinessOrHouse().toLowerCase());

                }

                SetCitationInProgressViewsData();
            }
        }

        @Override
        protected void onErrorResponse(AppBean result) {
            CitationViolatorDataFragment.barcodeScannerController.isScanning = Boolean.FALSE;
            ScannerData scannerData = (ScannerData) result;

            FailureAccessPlayerSingleton.getInstance(getActivity()).initRingTone();

            // The error data from the scanner is shown to the user as it is.
            MyUtil.showAShortToast(getActivity() , scannerData.getData());
        }
    }

}
