/*
 * Sends a citation search for a filter string to the find-citations endpoint and passes the
 * returned citations to the owning fragment's list. searchForCitationNumberLike builds the JSON
 * body through loadSearchCitationRequest. It then hands that body, a callback and a Gson type for
 * ApiResponse<Citation> to MyUtil.postApiCall. The callback's onSuccess stores the result in
 * citationList and calls refreshList on the fragment; inProgress and onError do nothing, so a
 * failed call leaves the list on screen unchanged.
 */
package prileto.com.mobilecitations.controller;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import prileto.com.mobilecitations.bean.ApiResponse;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.fragment.payment.SearchCitationFragment;
import prileto.com.mobilecitations.global.APPEnvironment;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnApiServiceResponse;
import prileto.com.mobilecitations.util.MyUtil;

public class SearchCitationController {

    private SearchCitationFragment searchCitationFragment;
    /**
     * Holds the latest successful search result and is replaced on each onSuccess.
     */
    private List<Citation> citationList = new ArrayList<>();

    public SearchCitationController(SearchCitationFragment searchCitationFragment) {
        this.searchCitationFragment = searchCitationFragment;
    }

    /**
     * Consume the API to search for citations by like number
     */
    public void searchForCitationNumberLike(String filter) {
        OnApiServiceResponse onApiServiceResponse = new OnApiServiceResponse() {
            @Override
            public void inProgress() {
                /** NO IMPLEMENTATION **/
            }

            @Override
            public void onError(String errorMsg) {
                /** NO IMPLEMENTATION **/
            }

            @Override
            public void onSuccess(List<AppBean> responseObject) {
                try{
                    // The double cast through the raw List is unchecked, so no element is checked
                    // as a Citation at this point.
                    citationList = (List<Citation>) (List)responseObject;
                    searchCitationFragment.refreshList(citationList);

                }catch(Exception e){
                    // On any exception the fragment still gets an empty list, which clears its
                    // display, and the error is logged.
                    List<Citation> emptyCitationList = new ArrayList<>();
                    searchCitationFragment.refreshList(emptyCitationList);
                    Log.e(T4SSGlobalValues.TRACE_ID, "", e);
                }

            }

        };

        // The anonymous TypeToken subclass keeps the generic argument, so postApiCall receives
        // ApiResponse<Citation> rather than a raw ApiResponse.
        Type apiresponseType = new TypeToken<ApiResponse<Citation>>(){}.getType();
        MyUtil.postApiCall(searchCitationFragment.getActivity(), APPEnvironment.createURL(T4SSGlobalValues.FIND_CITATIONS), loadSearchCitationRequest(filter), onApiServiceResponse, apiresponseType, null);


    }

    /**
     * Builds PriletoParameters > Citation holding the filter and the fixed values page 1, limit 10
     * and business_id 1. If a put throws, the error is logged and the partly filled object is
     * still returned.
     */
    private JSONObject loadSearchCitationRequest(String filter){
        JSONObject requestJson = new JSONObject();
        try{

            JSONObject _priletoParameters = new JSONObject();
            JSONObject _citation = new JSONObject();
            _citation.put("filter",filter);
            _citation.put("page",1);
            _citation.put("limit",10);
            _citation.put("business_id",1);

            _priletoParameters.put("Citation", _citation);
            requestJson.put("PriletoParameters", _priletoParameters);

        }catch (Exception e){
            Log.e(T4SSGlobalValues.TRACE_ID, "", e);
        }
        return requestJson;
    }
}
