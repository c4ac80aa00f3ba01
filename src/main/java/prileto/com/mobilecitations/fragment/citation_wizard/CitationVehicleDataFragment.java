/*
 * Collects the vehicle details for a citation (plate, make, model, year and a color picked from a
 * palette dialog), plus a home or business when the citation in the "CITATION_IN_PROGRESS"
 * argument does not already carry one. setViews binds the views, reads the citation and moves the
 * shared wizard bar to step 2. setViewsEvents then refills the fields from any vehicle already on
 * the citation and wires up the next button and the color dialog. The next button writes a Vehicle
 * and the chosen home or business onto the citation and hands it to CitationViolationsFragment.
 * Back goes to the content menu or to CitationViolatorDataFragment, depending on the citation
 * type.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.adapter.HomeOrBusinessAdapter;
import prileto.com.mobilecitations.bean.BusinessOrHouseInfo;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.Vehicle;
import prileto.com.mobilecitations.controller.CitationWizardViewController;
import prileto.com.mobilecitations.database.HomeOrBusinessDAO;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.MyUtil;

public class CitationVehicleDataFragment extends T4SSMainFragment{

    private EditText tagNumber;
    private EditText makerVehicle;
    private EditText modelVehicle;
    private EditText yearVehicle;
    private AutoCompleteTextView businessNumber;
    private FrameLayout colorSelectedFrame;
    private StoreInfoDAO storeInfoDAO;
    private Citation citationInProgress;
    private Button mNextBtn;
    /**
     * One Vehicle instance is made in setViews and refilled on each press of the next button, so
     * repeated presses overwrite the same object.
     */
    private Vehicle vehicle;
    private CitationWizardBar citationWizardBar;
    /**
     * Set when the user picks a suggestion from the autocomplete list. While it is non-null, the
     * next button uses it in preference to the typed text.
     */
    private BusinessOrHouseInfo businessOrHouseInfoFound;
    private CitationWizardViewController citationWizardViewController;
    private HomeOrBusinessDAO homeOrBusinessDAO;
    private List<BusinessOrHouseInfo> businessOrHouseInfoList;
    private HomeOrBusinessAdapter mHomeOrBusinessArrayAdapter;
    private TextInputLayout autoCompleteHomeOrBusinessLayout;
    /**
     * Name and code of the color chosen in the palette dialog or restored from the citation. If
     * neither happens they stay null and 0 and are written into the vehicle as such.
     */
    private String selectedColorName;
    private int selectedColorCode;

    @Override
    public String getMyTag() {
        return CitationVehicleDataFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.citation_vehicle_data_fragment;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.citation_vehicle_data_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        // For CITATION_TYPE_AUTOMOVILE the wizard bar is reset in setViews and back leaves for the
        // content menu. Any other type returns to the violator step, with the citation passed
        // along under the same argument key.
        if(citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE){
            ((T4SSMainActivity)getActivity()).runMyFragment(new ContentMenuFragment(), null);
        }else{
            Bundle params = new Bundle();
            params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
            ((T4SSMainActivity)getActivity()).runMyFragment(new CitationViolatorDataFragment(), params);
        }

        return true;
    }

    @Override
    protected void setViews(View view) {

        homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(getActivity());
        this.citationWizardViewController = new CitationWizardViewController(getActivity(), null);
        this.storeInfoDAO = StoreInfoDAO.getIntance(getActivity());
        this.mNextBtn = view.findViewById(R.id.citation_vehicle_next_btn);
        this.tagNumber = (EditText) view.findViewById(R.id.vehiclePlate);
        this.makerVehicle = (EditText) view.findViewById(R.id.vehicle_maker);
        this.modelVehicle = (EditText) view.findViewById(R.id.vehicle_model);
        this.yearVehicle = (EditText) view.findViewById(R.id.vehicle_year);
        this.businessNumber = (AutoCompleteTextView) view.findViewById(R.id.homeOrBusinessNumberVehicle);
        this.autoCompleteHomeOrBusinessLayout = view.findViewById(R.id.autocomplete_home_or_business_layout);
        this.vehicle = new Vehicle();

        // The arguments must hold a Citation under "CITATION_IN_PROGRESS", because its type is
        // read immediately below.
        this.citationInProgress = (Citation)getArguments().getSerializable("CITATION_IN_PROGRESS");
        // The wizard bar belongs to MainActivity and is shared with the later wizard step. It is
        // given the citation type before the step is set, and it is reset only for automobile
        // citations.
        this.citationWizardBar = ((MainActivity)getActivity()).getCitationWizardBar();
        this.citationWizardBar.setCitationTypeId(citationInProgress.getCitationType().getCitationTypeId());

        if(citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE){
            this.citationWizardBar.reset();
        }

        this.citationWizardBar.setStep(2);

        // the home or business is asked only when the citation does not carry one yet
        if(citationInProgress.getBusinessOrHouseInfo() != null) {
            this.autoCompleteHomeOrBusinessLayout.setVisibility(View.GONE);
        }else{
             initHomeOrBusinessNumberAutoComplete();
        }

        // setViewsEvents both paints this frame and attaches the dialog listener to it, so it must
        // be bound before that method runs.
        this.colorSelectedFrame = (FrameLayout) view.findViewById(R.id.colorSelectedFrame);

        ((MainActivity)getActivity()).showBackButton();
    }

    @Override
    protected void setViewsEvents() {

        // Re-reads the citation from the arguments. When it already holds vehicle details, for
        // example after coming back from the violations step, every field and the color are
        // refilled, so pressing next again keeps the earlier values.
        if(getArguments() != null && getArguments().getSerializable("CITATION_IN_PROGRESS") != null){

            this.citationInProgress = (Citation)getArguments().getSerializable("CITATION_IN_PROGRESS");

            if(citationInProgress.getVehicleDetails() != null){
                this.tagNumber.setText(citationInProgress.getVehicleDetails().getTagNumber());
                this.makerVehicle.setText(citationInProgress.getVehicleDetails().getBrand());
                this.modelVehicle.setText(citationInProgress.getVehicleDetails().getModel());
                this.yearVehicle.setText(citationInProgress.getVehicleDetails().getYear());
                this.colorSelectedFrame.setBackgroundColor(citationInProgress.getVehicleDetails().getColorCode());
                this.selectedColorName = citationInProgress.getVehicleDetails().getColor();
                this.selectedColorCode = citationInProgress.getVehicleDetails().getColorCode();
            }

        }


        this.mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All values are read from the screen on every press. The year is kept as text,
                // not parsed.
                vehicle.setTagNumber(tagNumber.getText().toString());
                vehicle.setBrand(makerVehicle.getText().toString());
                vehicle.setModel(modelVehicle.getText().toString());
                vehicle.setYear(yearVehicle.getText().toString());
                vehicle.setColor(selectedColorName);
                vehicle.setColorCode(selectedColorCode);

                // A citation that already holds a home or business skips the lookup and goes
                // straight on; its autocomplete was hidden in setViews.
                Boolean businessOrHomeInsideCitationProgress = Boolean.FALSE;

                if(citationInProgress.getBusinessOrHouseInfo() != null) {
                    businessOrHomeInsideCitationProgress = Boolean.TRUE;
                }

                if(vehicle.requiredFieldsAreOk()){


                    if(businessOrHomeInsideCitationProgress){
                        citationInProgress.setVehicleDetails(vehicle);
                        Bundle params = new Bundle();
                        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
                        ((MainActivity)getActivity()).runMyFragment(new CitationViolationsFragment(), params);
                    }else {

                        // Without a picked suggestion the typed text is required. A blank or
                        // whitespace-only entry shows the required-data toast and returns before
                        // setVehicleDetails, leaving the citation unchanged.
                        if(businessOrHouseInfoFound != null){
                            citationInProgress.setBusinessOrHouseInfo(businessOrHouseInfoFound);
                        }else{
                            String homeOrBusinessAddress = businessNumber.getText().toString();

                            if("".equals(homeOrBusinessAddress.trim())){
                                MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
                                return;
                            }

                            // The controller turns the free text into a default record. That
                            // record is both remembered in the field and put on the citation.
                            businessOrHouseInfoFound = citationWizardViewController.getBusinessOrHouseDefaultInformation(homeOrBusinessAddress);
                            citationInProgress.setBusinessOrHouseInfo(businessOrHouseInfoFound);
                        }

                        citationInProgress.setVehicleDetails(vehicle);
                        Bundle params = new Bundle();
                        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
                        ((MainActivity)getActivity()).runMyFragment(new CitationViolationsFragment(), params);

                    }
                }else{
                    MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
                }

            }
        });

        this.colorSelectedFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog without a title is built on each tap. Every button that
                // MyUtil.getAllButtons finds inside colorButtonsContainerLayout gets its own
                // listener, so a palette with no buttons still opens but cannot pick anything.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.color_palette_layout);

                ViewGroup buttonContainer = (ViewGroup) dialog.findViewById(R.id.colorButtonsContainerLayout);

                List<Button> colorButtonList = MyUtil.getAllButtons(buttonContainer);


                if( colorButtonList.size() > 0){
                    for(final Button colorButton : colorButtonList){

                        colorButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // the button tag holds the color value, its resource name the color name
                                selectedColorCode = Color.parseColor( colorButton.getTag().toString() );
                                // Color.parseColor throws IllegalArgumentException for text it
                                // cannot parse. A tag of "#FF0000" gives the code 0xFFFF0000,
                                // which paints the frame at once.
                                colorSelectedFrame.setBackgroundColor(selectedColorCode);

                                String color_id = getResources().getResourceEntryName(colorButton.getId());

                                // The name comes from the button's resource id, not its tag: an id
                                // named color_btn_red yields "red".
                                selectedColorName = color_id.replace("color_btn_", "");


                                // Dismissing after one pick means each dialog records a single
                                // color.
                                dialog.dismiss();
                            }
                        });
                    }
                }

                dialog.show();
            }
        });

    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void clearAllViewComponents() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Bluetooth activation request is handled. On RESULT_OK the printer configuration
        // dialog opens; otherwise a toast says Bluetooth was not activated. Other request codes
        // are ignored.
        switch (requestCode) {

            case T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    MyUtil.showThePrinterConfigurationDialog(getActivity());

                } else {
                    MyUtil.showAShortToast(getActivity(), R.string.bluetooth_not_actived);
                }
                break;

        }
    }

    /**
     * Initialize the home or business number autocomplete
     */
    private void initHomeOrBusinessNumberAutoComplete() {

        // Loads the stored homes and businesses once. The same list backs the adapter and the id
        // lookup in getHomeOrBusienssSelected, so both see the same entries.
        this.businessOrHouseInfoList = homeOrBusinessDAO.getHomeOrBusiness();

        this.mHomeOrBusinessArrayAdapter = new HomeOrBusinessAdapter(getActivity(),
                R.layout.home_or_business_autocomplete_view,
                businessOrHouseInfoList);

        this.businessNumber.setAdapter(mHomeOrBusinessArrayAdapter);
        // A threshold of 1 shows suggestions from the first typed character.
        this.businessNumber.setThreshold(1);

        this.businessNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyUtil.hideKeyboard(getActivity());
                // The row id from the click is matched against the stored entries. If nothing
                // matches, the result is null and the next button falls back to the typed text.
                businessOrHouseInfoFound = getHomeOrBusienssSelected(id);
            }
        });
    }


    /**
     * Linear search comparing each entry's getHomeOrBusinessIdInBD with the given id. The first
     * match wins, and null comes back when nothing matches.
     */
    private BusinessOrHouseInfo getHomeOrBusienssSelected( long id ){
        BusinessOrHouseInfo homeOrBusinessFound = null;

        for(BusinessOrHouseInfo businessOrHouseInfo: businessOrHouseInfoList){
            if(businessOrHouseInfo.getHomeOrBusinessIdInBD() == id){
                homeOrBusinessFound = businessOrHouseInfo;
                break;
            }
        }

        return homeOrBusinessFound;
    }

    /**
     * Fills the four text fields with fixed sample values; the color and the home or business are
     * left as they are.
     */
    private void loadDemoData(){
        this.tagNumber.setText("TAG 001");
        this.makerVehicle.setText("Toyota");
        this.modelVehicle.setText("Corolla");
        this.yearVehicle.setText("2017");
    }
}
