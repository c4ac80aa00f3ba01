/*
 * Collects the home-or-business details of a citation in progress and sends the citation on to the
 * violations screen. setViews finds the form views, puts the store id from StoreInfoDAO into a new
 * BusinessOrHouseInfo, reads the Citation from the "CITATION_IN_PROGRESS" argument, moves the
 * wizard bar to step 7, and fills the type spinner and the number autocomplete from the DAO.
 * setViewsEvents refills the form from any info already on the citation and sets up Next. Next
 * copies the fields into that BusinessOrHouseInfo and continues only when its required fields
 * pass. Picking a suggestion fills the other fields and records the stored record's id, and the
 * spinner listener keeps the chosen type in the field that Next reads.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import prileto.com.mobilecitations.adapter.HomeOrBusinessTypeAdapter;
import prileto.com.mobilecitations.bean.BusinessOrHouseInfo;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.HomeOrBusinessType;
import prileto.com.mobilecitations.bean.StorePrimaryInfo;
import prileto.com.mobilecitations.database.HomeOrBusinessDAO;
import prileto.com.mobilecitations.database.StoreInfoDAO;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.MyUtil;

public class CitationBusinessDataFragment extends T4SSMainFragment {

    private StoreInfoDAO storeInfoDAO;
    private HomeOrBusinessDAO homeOrBusinessDAO;

    private ArrayList<HomeOrBusinessType> homeOrBusinessTypeArrayList;
    private Citation citationInProgress;

    // COMPONENTS IN FRAGMENT
    private Button mNextBtn;
    private AutoCompleteTextView businessNumber;
    private EditText businessOwnerName;
    private Spinner businessType;
    private EditText businessAddress;
    /**
     * Starts as type id 1, so Next has a type to copy even if the spinner listener has not yet
     * reported a selection.
     */
    private HomeOrBusinessType homeOrBusinessTypeSelected = new HomeOrBusinessType("HOME", 1);
    private List<BusinessOrHouseInfo> businessOrHouseInfoList; //-> Contains all the business or home in BD.
    private BusinessOrHouseInfo businessOrHouseInfoFound; //-> Contains the business or home selected from auto complete.

    private BusinessOrHouseInfo businessOrHouseInfo;

    private HomeOrBusinessAdapter mHomeOrBusinessArrayAdapter;

    private CitationWizardBar citationWizardBar;

    /**
     * Stays null until a suggestion is picked. Next copies it only when it is not null, so an
     * entry typed by hand carries no stored id.
     */
    private Long businessOrHouseIDSelected; //-> This is the id of home or business in BD if is the case.

    @Override
    public String getMyTag() {return CitationBusinessDataFragment.class.getName();}

    @Override
    public Integer getToolbarTitle() {
        return R.string.citation_business_data_fragment;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.citation_business_data_fragment;
    }

    @Override
    public Boolean onBackPressed() {
        ((T4SSMainActivity) getActivity()).runMyFragment(new ContentMenuFragment(), null);
        // Back leaves the wizard for ContentMenuFragment without passing the citation along, and
        // returning true reports the press as handled.
        return true;
    }

    @Override
    protected void setViews(View view) {
        homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(getActivity());
        mNextBtn = (Button) view.findViewById(R.id.citation_business_next_btn);
        businessNumber = (AutoCompleteTextView) view.findViewById(R.id.homeOrBusinessNumber);
        businessOwnerName = (EditText) view.findViewById(R.id.owner_name);
        businessType = (Spinner) view.findViewById(R.id.home_or_business_type);
        businessAddress = (EditText) view.findViewById(R.id.businessAddress);

        //GETTING THE INFO OF STORE FORM BD
        storeInfoDAO = StoreInfoDAO.getIntance(getActivity());
        StorePrimaryInfo storePrimaryInfo = storeInfoDAO.getStoreInfo();

        businessOrHouseInfo = new BusinessOrHouseInfo();
        // Every BusinessOrHouseInfo built on this screen carries the id of the store read from the
        // database.
        businessOrHouseInfo.setStoreId(storePrimaryInfo.getStoreId());

        // The fragment must be started with a bundle that holds the citation under
        // "CITATION_IN_PROGRESS", because this line reads it without a null check.
        citationInProgress = (Citation) this.getArguments().getSerializable("CITATION_IN_PROGRESS");
        citationWizardBar = ((MainActivity) getActivity()).getCitationWizardBar();

        citationWizardBar.setCitationTypeId(citationInProgress.getCitationType().getCitationTypeId());
        // The bar is reset before moving to step 7 only for business-or-home citations. Other
        // citation types keep the progress they already have.
        if(citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME)citationWizardBar.reset();
        citationWizardBar.setStep(7);

        // Both adapters are set here, so that later selections made from saved or suggested data
        // have items to point at.
        initHomeOrBusinessTypeSpinner();
        initHomeOrBusinessNumberAutoComplete();

        ((MainActivity)getActivity()).showBackButton();
    }

    @Override
    protected void setViewsEvents() {
        if(getArguments() != null && getArguments().getSerializable("CITATION_IN_PROGRESS") != null){
            citationInProgress = (Citation) getArguments().getSerializable("CITATION_IN_PROGRESS");
            if(citationInProgress.getBusinessOrHouseInfo() != null){
                businessOwnerName.setText(citationInProgress.getBusinessOrHouseInfo().getOwnerName());
                businessNumber.setText(citationInProgress.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
                businessAddress.setText(citationInProgress.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
                // Type id 1 maps to position 0 and id 2 to position 1, which matches the order of
                // the list built in initHomeOrBusinessTypeSpinner.
                businessType.setSelection(citationInProgress.getBusinessOrHouseInfo().getTypeOfProperty().intValue()-1);
            }
        }

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessOrHouseInfo.setBusinessOrHouseNumber(businessNumber.getText().toString());
                businessOrHouseInfo.setAddressBusinessOrHouse(businessAddress.getText().toString());
                businessOrHouseInfo.setOwnerName(businessOwnerName.getText().toString());
                // The type comes from homeOrBusinessTypeSelected, which the spinner listener
                // updates, and not from reading the spinner directly.
                businessOrHouseInfo.setTypeOfProperty(homeOrBusinessTypeSelected.getHomeOrBusinessTypeId());

                if(businessOrHouseIDSelected != null)
                    businessOrHouseInfo.setBusinessOrHouseID(businessOrHouseIDSelected);

                // When the check fails, the citation is left unchanged and only a toast is shown.
                if(businessOrHouseInfo.requiredFieldsAreOk()){
                    Bundle params = new Bundle();
                    citationInProgress.setBusinessOrHouseInfo(businessOrHouseInfo);
                    params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
                    ((MainActivity) getActivity()).runMyFragment(new CitationViolationsFragment(), params);
                }else{
                    MyUtil.showAShortToast(getActivity(), R.string.all_data_are_required);
                }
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

    /**
     * This function makes the initialization of the auto complete text view that will be showing
     * suggestions in order to help the user not to type a lot when filling the form.
     */
    private void initHomeOrBusinessNumberAutoComplete() {
        businessOrHouseInfoList = homeOrBusinessDAO.getHomeOrBusiness();

        mHomeOrBusinessArrayAdapter = new HomeOrBusinessAdapter(getActivity(),
                R.layout.home_or_business_autocomplete_view, businessOrHouseInfoList);

        businessNumber.setAdapter(mHomeOrBusinessArrayAdapter);
        // With a threshold of 1, suggestions appear as soon as the first character is typed.
        businessNumber.setThreshold(1);

        businessNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MyUtil.hideKeyboard(getActivity());
                // The clicked row's id is compared with each record's getHomeOrBusinessIdInBD.
                // This lookup relies on the adapter's item ids being those values.
                businessOrHouseInfoFound = getHomeOrBusinessSelected(id);
                // The id saved here comes from getBusinessOrHouseID, which is a different getter
                // from the one used for the lookup. Next copies this id onto the citation's info.
                businessOrHouseIDSelected = businessOrHouseInfoFound.getBusinessOrHouseID();
                businessOwnerName.setText(businessOrHouseInfoFound.getOwnerName());
                businessNumber.setText(businessOrHouseInfoFound.getBusinessOrHouseNumber());
                businessAddress.setText(businessOrHouseInfoFound.getAddressBusinessOrHouse());
                // The type id minus one gives the spinner position, so a Business record (id 2)
                // selects position 1.
                businessType.setSelection(businessOrHouseInfoFound.getTypeOfProperty().intValue()-1);
            }
        });
    }

    /**
     * Returns a HomeOrBusiness from the home or business list given an ID that corresponds to home
     * or business id
     * @param id
     * @return Object of type HomeOrBusiness, a home or business selected from suggestions?.
     */
    private BusinessOrHouseInfo getHomeOrBusinessSelected(long id){
        // This is a linear scan where the first match wins. It returns null if the list is empty
        // or no record has that id.
        BusinessOrHouseInfo homeOrBusinessFound = null;
        for(BusinessOrHouseInfo homeOrBusinessCurrent : businessOrHouseInfoList){
            if(homeOrBusinessCurrent.getHomeOrBusinessIdInBD() == id){
                homeOrBusinessFound = homeOrBusinessCurrent;
                break;
            }
        };

        return homeOrBusinessFound;
    }

    /**
     * Add all the logic needed to manage the home or business spinner.
     */
    private void initHomeOrBusinessTypeSpinner() {
        // The ids 1 and 2, in this order, keep the rule that the spinner position equals the type
        // id minus one, which the setSelection calls depend on.
        HomeOrBusinessType homeOrBusinessType1 = new HomeOrBusinessType(); homeOrBusinessType1.setHomeOrBusinessTypeId(1); homeOrBusinessType1.setHomeOrBusinessTypeName("Home");
        HomeOrBusinessType homeOrBusinessType2 = new HomeOrBusinessType(); homeOrBusinessType2.setHomeOrBusinessTypeId(2); homeOrBusinessType2.setHomeOrBusinessTypeName("Business");

        homeOrBusinessTypeArrayList = new ArrayList<>();
        homeOrBusinessTypeArrayList.add(homeOrBusinessType1);
        homeOrBusinessTypeArrayList.add(homeOrBusinessType2);
        HomeOrBusinessTypeAdapter homeOrBusinessTypeAdapter =
                new HomeOrBusinessTypeAdapter(getActivity(), R.layout.home_or_business_type_even, homeOrBusinessTypeArrayList);
        businessType.setAdapter(homeOrBusinessTypeAdapter);

        businessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that was given to the adapter, so it always
                // refers to one of the two types built above.
                homeOrBusinessTypeSelected = homeOrBusinessTypeArrayList.get(position);
                Log.i(TAG, "Se selecciono el business type: " + homeOrBusinessTypeSelected.getHomeOrBusinessTypeName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
