/*
 * Lets the user choose the violations of a citation and the store location they apply to, as
 * wizard step 3. Every violation in the database is grouped by violation type into a RecyclerView
 * list, and those already on the citation are restored and marked selected. The adapter calls back
 * onSelected and onTextChanged, which keep violationSelectedMap up to date. The next button
 * requires a store location from the spinner and at least one entry in the map. It then replaces
 * the citation's violation list with the map's values and passes the citation to
 * CitationMediaFragment.
 */
package prileto.com.mobilecitations.fragment.citation_wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.adapter.StoreLocationsAdapter;
import prileto.com.mobilecitations.adapter.ViolationsTypeAdapter;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.Violation;
import prileto.com.mobilecitations.bean.ViolationType;
import prileto.com.mobilecitations.database.ViolationsDAO;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnCustomTextChangeListener;
import prileto.com.mobilecitations.listener.OnItemInHolderSelected;
import prileto.com.mobilecitations.util.MyUtil;

public class CitationViolationsFragment extends T4SSMainFragment implements OnItemInHolderSelected, OnCustomTextChangeListener {

    private Citation citationInProgress;
    private Button mNextBtn;
    private RecyclerView violationTypeListView;
    private List<ViolationType> violationTypeList;
    /**
     * Keyed by violation id, so the same violation added twice keeps one entry, the latest object.
     * It is seeded from the citation in setViewsEvents, edited by onSelected and onTextChanged,
     * and its values become the citation's violation list on next.
     */
    private Map<Integer, Violation> violationSelectedMap = new HashMap<>();
    private CitationWizardBar citationWizardBar;
    private ViolationsDAO violationsDAO;
    private ViolationsTypeAdapter violationsTypeAdapter;
    private StoreLocationsAdapter storeLocationsAdapter;
    private Spinner storeLocationsSpinner;
    private LinearLayout storeLocationContainer;

    @Override
    public String getMyTag() {
        return CitationViolationsFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.citation_violations_fragment;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.citation_violations_fragment;
    }

    @Override
    public Boolean onBackPressed() {

        Bundle params = new Bundle();
        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);

        // Offender and automobile citations return to the vehicle step, and every other type
        // returns to the business step. The citation travels under the same argument key so that
        // step can refill its fields.
        if(citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_OFFENDER
                || citationInProgress.getCitationType().getCitationTypeId() == T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE){
            ((T4SSMainActivity)getActivity()).runMyFragment(new CitationVehicleDataFragment(), params);
        }else{
            ((T4SSMainActivity)getActivity()).runMyFragment(new CitationBusinessDataFragment(), params);
        }

        return true;
    }

    @Override
    protected void setViews(View view) {
        this.violationsDAO = ViolationsDAO.getIntance(getActivity());
        this.mNextBtn =  view.findViewById(R.id.citation_violations_next_btn);
        this.violationTypeListView = (RecyclerView)view.findViewById(R.id.violationsLayout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.violationTypeListView.setLayoutManager(linearLayoutManager);

        this.storeLocationsSpinner = view.findViewById(R.id.storeLocationsSpinner);

        this.storeLocationsAdapter = new StoreLocationsAdapter(getActivity()
                                                                , R.layout.store_locations_spinner_item);

        this.storeLocationsSpinner.setAdapter(this.storeLocationsAdapter);

        this.storeLocationContainer = view.findViewById(R.id.storeLocationContainer);

        if (getArguments() != null) {
            citationInProgress = (Citation) getArguments().getSerializable("CITATION_IN_PROGRESS");
        }

        // This is the same wizard bar as in the vehicle step. Here it is only moved to step 3,
        // without setting the citation type or resetting it.
        this.citationWizardBar = ((MainActivity)getActivity()).getCitationWizardBar();
        this.citationWizardBar.setStep(3);

        ((MainActivity)getActivity()).showBackButton();
    }

    @Override
    protected void setViewsEvents() {

        if (getArguments() != null) {
            citationInProgress = (Citation) getArguments().getSerializable("CITATION_IN_PROGRESS");

            // Seeding the map from the citation's existing violations means that pressing next
            // right after coming back keeps the earlier selection without touching the list.
            if(citationInProgress != null && !citationInProgress.getViolationDetails().isEmpty()){
                for(Violation violation: citationInProgress.getViolationDetails()){
                    this.violationSelectedMap.put(violation.getViolationId(), violation);
                }
            }

        }

        this.mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The location is checked first, so with neither a location nor a violation only
                // the location toast appears.
                if( citationInProgress.getStoreLocation() != null){
                    if( !violationSelectedMap.isEmpty() ){

                        // A fresh list replaces the old one, so unchecked violations are dropped.
                        // Its order follows HashMap iteration over the ids, not the order in which
                        // they were picked.
                        citationInProgress.setViolationDetails(new ArrayList<Violation>());



                        for (Map.Entry<Integer, Violation> violationEntry : violationSelectedMap.entrySet())
                        {
                            citationInProgress.getViolationDetails().add(violationEntry.getValue());
                        }

                        Bundle params = new Bundle();
                        params.putSerializable("CITATION_IN_PROGRESS", citationInProgress);
                        ((MainActivity)getActivity()).runMyFragment(new CitationMediaFragment(), params);

                    }else{
                        MyUtil.showAShortToast(getActivity(), R.string.please_select_a_violation);
                    }
                }else{
                    MyUtil.showAShortToast(getActivity(), R.string.please_select_a_location);
                }

            }
        });

        // Must run before the adapter is created, because it fills violationTypeList. That list is
        // handed to ViolationsTypeAdapter together with this fragment as both selection and text
        // listener.
        this.loadTheViolationAtTheScreen();

        violationsTypeAdapter = new ViolationsTypeAdapter(getActivity(), violationTypeList, this, this);

        this.violationTypeListView.setAdapter(violationsTypeAdapter);

        // The chosen spinner item is written straight onto the citation, which is what the next
        // button checks. onNothingSelected leaves any earlier location in place.
        this.storeLocationsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                citationInProgress.setStoreLocation(
                        storeLocationsAdapter.getItem(position)
                );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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
     * Groups all the violations by type, restoring the values and the selection
     * of the violations already added to the citation in progress.
     */
    private void loadTheViolationAtTheScreen(){
        List<Violation> list = violationsDAO.getAllViolationsInSystem();

        Map<Long, ViolationType> violationsMap = new HashMap<Long, ViolationType>();
        ViolationType violationType;

        // A stored violation whose id matches one on the citation takes over its entered values
        // and is marked selected. It is then appended to the group for its type id, and a group is
        // marked selected when any of its violations is. Example: stored A and C of type 1 and B
        // of type 2, with C on the citation, give a selected type-1 group holding A and C and an
        // unselected type-2 group holding B.
        for(Violation violation: list){

            if(citationInProgress != null && citationInProgress.getViolationDetails() != null){
                for(Violation iterateViolation: citationInProgress.getViolationDetails()){
                    if(iterateViolation.getViolationId() == violation.getViolationId()){
                        violation.getViolationDataType().setValues(iterateViolation.getViolationDataType().getValues());
                        violation.setSelected(true);
                        break;
                    }
                }
            }

            if(violationsMap.containsKey(violation.getViolationType().getViolationTypeId()) ){
                violationType = violationsMap.get(violation.getViolationType().getViolationTypeId());

                if(violation.isSelected()){
                    violationType.setSelected(true);
                }

                violationType.getViolationList().add(violation);

                violationsMap.put(violation.getViolationType().getViolationTypeId(), violationType);
            }else{

                // The new group copies only the id and name from the violation's type, so every
                // violation of that type lands in this one group's list.
                violationType = new ViolationType();

                violationType.setViolationTypeId(violation.getViolationType().getViolationTypeId() );
                violationType.setViolationTypeName(violation.getViolationType().getViolationTypeName() );


                if(violation.isSelected()){
                    violationType.setSelected(true);
                }

                violationType.getViolationList().add(violation);


                violationsMap.put(violation.getViolationType().getViolationTypeId(), violationType);
            }

        }

        // violationTypeList is assigned only when at least one violation was found. Its group
        // order follows HashMap iteration over the type ids.
        if( !violationsMap.isEmpty() ){
            violationTypeList = new ArrayList<>();

            for (Map.Entry<Long, ViolationType> violationTypeEntry : violationsMap.entrySet())
            {
                violationTypeList.add(violationTypeEntry.getValue());
            }
        }

    }

    @Override
    public void onSelected(AppBean appBean, boolean selected) {

        Violation violationSelected = (Violation)appBean;

        // Checking a violation adds or replaces it by id. Unchecking removes it, and an id that is
        // not in the map is ignored.
        if(selected){
            this.violationSelectedMap.put(violationSelected.getViolationId(), violationSelected);
        }else if(this.violationSelectedMap.containsKey(violationSelected.getViolationId())){
            this.violationSelectedMap.remove(violationSelected.getViolationId());
        }

    }

    @Override
    public void onClick(AppBean appBean) {

    }

    @Override
    public void onLongClick(AppBean appBean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same Bluetooth handling as the vehicle step: RESULT_OK opens the printer configuration
        // dialog, any other result shows a toast, and other request codes are ignored.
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


    @Override
    public void onTextChanged(AppBean bean, String text) {

        // Null or empty text is ignored, so clearing a field neither removes the violation nor
        // clears its stored value. Any other text is saved on the violation's data type and also
        // puts the violation in the map, so typing a value counts as selecting it. For example,
        // entering "3" for an unchecked violation adds it with the value "3".
        if( text != null && !"".equals(text) ){
            Violation violationSelected = (Violation)bean;
            violationSelected.getViolationDataType().setValues(text);

            this.violationSelectedMap.put(violationSelected.getViolationId(), violationSelected);
        }

    }
}
