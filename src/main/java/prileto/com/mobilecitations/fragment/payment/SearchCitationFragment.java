/*
 * Lets the user search citations by number, lists the matches, and opens a payment screen for the
 * one tapped. setViews creates a SearchCitationController bound to this fragment and builds the
 * RecyclerView with a CitationFoundAdapter over an initially empty list. It also shows the host's
 * back button. setViewsEvents wires the search control to the controller. refreshList is the
 * public method that displays a result list by updating the counter, the no-result panel and the
 * adapter. Tapping a row passes the Citation in a Bundle to a new PaymentFragment.
 */
package prileto.com.mobilecitations.fragment.payment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.T4SSMainFragment;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.adapter.CitationFoundAdapter;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.controller.SearchCitationController;
import prileto.com.mobilecitations.fragment.ContentMenuFragment;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;
import prileto.com.mobilecitations.util.MyUtil;

public class SearchCitationFragment extends T4SSMainFragment {

    private RecyclerView citationRecyclerView;
    private EditText citationValueToSearch;
    /**
     * Starts empty so the adapter has a list to show before any search runs.
     */
    private List<Citation> citationList = new ArrayList<>();
    private LinearLayout noResultFoundPanel;
    private CitationFoundAdapter citationFoundAdapter;
    private TextView resultCounterText;
    private SearchCitationController searchCitationController;
    private RippleView searchCitation;

    @Override
    public String getMyTag() {
        return SearchCitationFragment.class.getName();
    }

    @Override
    public Integer getToolbarTitle() {
        return R.string.search_a_citation;
    }

    @Override
    protected Integer getFragmentLayout() {
        return R.layout.search_citation;
    }

    @Override
    public Boolean onBackPressed() {

        ((T4SSMainActivity)getActivity()).runMyFragment(new ContentMenuFragment(),null);

        return Boolean.TRUE;
    }

    @Override
    protected void setViews(View view) {

        // The controller receives this fragment, which gives it a reference through which the
        // public refreshList is reachable.
        searchCitationController = new SearchCitationController(this);
        citationValueToSearch = (EditText) view.findViewById(R.id.citation_id);
        searchCitation = (RippleView) view.findViewById(R.id.search_citation_btn);
        citationRecyclerView = (RecyclerView) view.findViewById(R.id.search_results_rv);
        resultCounterText = (TextView) view.findViewById(R.id.resultsFoundText);
        noResultFoundPanel = (LinearLayout) view.findViewById(R.id.not_found_warn);

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        citationRecyclerView.setLayoutManager(linearLayoutManager);

        // onItemInHolderClick is a field initializer, so it is already set when the adapter is
        // built here.
        citationFoundAdapter = new CitationFoundAdapter(citationList, onItemInHolderClick, getActivity());
        citationRecyclerView.setAdapter(citationFoundAdapter);

        ((MainActivity)getActivity()).showBackButton();

    }

    @Override
    protected void setViewsEvents() {

        searchCitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String citationNumber = citationValueToSearch.getText().toString();

                // The query needs at least two characters: "7" shows the short toast, while "72"
                // goes to searchForCitationNumberLike. Empty input shows the same toast. The text
                // is not trimmed, so spaces count toward the length.
                if(citationNumber != null && !"".equals(citationNumber)){

                    if(citationNumber.length() >= 2){
                        searchCitationController.searchForCitationNumberLike(citationNumber);
                    } else {
                        MyUtil.showAShortToast(getActivity(), R.string.to_search_a_citation_more_data);
                    }

                } else {
                    MyUtil.showAShortToast(getActivity(), R.string.to_search_a_citation_more_data);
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
     * Hides the keyboard first, then updates views only once the adapter exists, so a call before
     * setViews does nothing else. A list of 3 citations sets the counter to "3" and hides the
     * no-result panel; an empty list sets "0" and shows it. The argument must not be null, since
     * isEmpty is called on it.
     */
    public void refreshList(List<Citation> citations){

        MyUtil.hideKeyboard(getActivity());

        if (citationFoundAdapter != null) {

            if(!citations.isEmpty()) {
                resultCounterText.setText("" + citations.size());
                noResultFoundPanel.setVisibility(View.GONE);
            } else {
                resultCounterText.setText("0");
                noResultFoundPanel.setVisibility(View.VISIBLE);
            }
            citationFoundAdapter.refreshList(citations);

        }

    }

    /**
     * Rows report their item as an AppBean, which is cast to Citation, so the adapter must only
     * supply Citation items. The item is then stored under the key "CITATION_IN_PAYMENT" for the
     * new PaymentFragment.
     */
    private OnItemInHolderClick onItemInHolderClick = new OnItemInHolderClick() {
        @Override
        public void onClick(AppBean appBean) {

            Citation citation = (Citation)appBean;
            Bundle params = new Bundle();
            params.putSerializable("CITATION_IN_PAYMENT",citation);
            ((T4SSMainActivity)getActivity()).runMyFragment(new PaymentFragment(),params);

        }

        @Override
        public void onLongClick(AppBean appBean) {

        }
    };

}
