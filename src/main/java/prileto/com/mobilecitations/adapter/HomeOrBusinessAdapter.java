/*
 * Feeds an autocomplete field with homes and businesses, showing owner name, number and address
 * with a house or building icon on one of two alternating row layouts. The adapter keeps two
 * copies of the input. homeOrBusinessAllList is the fixed source that searches scan, and
 * homeOrBusinessList is what the view displays. The filter matches typed text against number plus
 * address and against owner name, then against traffic plate numbers, looking up each linked home
 * or business through HomeOrBusinessDAO. publishResults replaces the displayed list with the
 * matches and refreshes the view.
 */
package prileto.com.mobilecitations.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.bean.BusinessOrHouseInfo;
import prileto.com.mobilecitations.bean.Traffic;
import prileto.com.mobilecitations.database.HomeOrBusinessDAO;
import prileto.com.mobilecitations.database.TrafficDAO;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class HomeOrBusinessAdapter extends ArrayAdapter<BusinessOrHouseInfo> {

    /**
     * The displayed entries: publishResults clears and refills them, and getCount, getItem and
     * getItemId read them.
     */
    private final List<BusinessOrHouseInfo> homeOrBusinessList;
    /**
     * The search source, which is not changed after construction and refills the display when the
     * constraint is null.
     */
    private final List<BusinessOrHouseInfo> homeOrBusinessAllList;
    private final Context mContext;
    private final TrafficDAO trafficDAO;
    /**
     * Loaded once here, so traffic records added after the adapter is built are not searched by
     * plate.
     */
    private final List<Traffic> trafficList;
    private final HomeOrBusinessDAO homeOrBusinessDAO;
    private List<BusinessOrHouseInfo> homeOrBusinessSuggestionList;

    public HomeOrBusinessAdapter(
        Context context,
        int resource,
        List<BusinessOrHouseInfo> homeOrBusinessList) {

        // No objects are passed to super, so ArrayAdapter's own list stays empty; getCount and
        // getItem are overridden to read homeOrBusinessList instead.
        super(context, resource);
        mContext = context;
        this.homeOrBusinessList = homeOrBusinessList == null ? new ArrayList<BusinessOrHouseInfo>() :
          new ArrayList<>(homeOrBusinessList);
        this.homeOrBusinessAllList = homeOrBusinessList == null ? new ArrayList<BusinessOrHouseInfo>() :
          new ArrayList<>(homeOrBusinessList);
        homeOrBusinessSuggestionList = new ArrayList<>();
        homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(mContext);
        trafficDAO = TrafficDAO.getInstance(mContext);
        trafficList = trafficDAO.getTrafficList();
    }

    @Override
    public int getCount() {
        return homeOrBusinessList.size();
    }

    @Override
    public long getItemId(int position) {
        return homeOrBusinessList.get(position).getHomeOrBusinessIdInBD();
    }

    @Override
    public BusinessOrHouseInfo getItem(int position) {
        return homeOrBusinessList.get(position);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if( convertView == null ){
                // The cast requires a T4SSMainActivity context; if it throws, the catch below
                // returns convertView as it was passed in.
                LayoutInflater inflater = ((T4SSMainActivity) mContext).getLayoutInflater();

                // A recycled convertView keeps its layout, because getViewTypeCount and
                // getItemViewType make the list hand back only views of the same type.
                switch( getItemViewType(position) ){
                    case 0:
                        convertView = inflater
                            .inflate(R.layout.home_or_business_autocomplete_view, parent, false);
                        break;
                    case 1:
                        convertView = inflater
                            .inflate(R.layout.home_or_business_autocomplete_view_2, parent, false);
                        break;
                }
            }

            BusinessOrHouseInfo homeOrBusiness = getItem(position);

            TextView homeOrBusinessAutocompleteName = (TextView) convertView.findViewById(R.id.homeOrBusinessAutocompleteName);
            TextView homeOrBusinessNumberAndAddress = (TextView) convertView.findViewById(R.id.homeOrBusinessNumber);
            CircularImageView homeOrBusinessIcon = (CircularImageView) convertView.findViewById(R.id.homeOrBusinessIcon);

            // For a type other than 1 or 2 the icon keeps whatever the layout or the recycled view
            // last showed.
            switch (getItem(position).getTypeOfProperty() ) {
                case 1: // house
                    homeOrBusinessIcon.setImageResource(R.drawable.ic_home_white_36dp);
                    break;
                case 2: // business
                    homeOrBusinessIcon.setImageResource(R.drawable.ic_domain_white_36dp);
                    break;
            }

            homeOrBusinessAutocompleteName.setText(homeOrBusiness.getOwnerName());
            Log.i(T4SSGlobalValues.TRACE_ID, "HomeOrBusinessNumberAndAddress: " + homeOrBusiness.getBusinessOrHouseNumber()+ " " + homeOrBusiness.getAddressBusinessOrHouse());

            // Same number-space-address form that convertResultToString returns and that
            // performFiltering searches.
            homeOrBusinessNumberAndAddress.setText(homeOrBusiness.getBusinessOrHouseNumber()+ " " + homeOrBusiness.getAddressBusinessOrHouse());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates by position parity: positions 0 and 2 use the first layout, and positions 1
        // and 3 use the second.
        return position % 2;
    }

    @Override
    @NonNull
    public Filter getFilter() {
            return new Filter() {
                @Override
                public String convertResultToString(Object resultValue) {
                    // This string is what the text field receives when a suggestion is picked.
                    return ((BusinessOrHouseInfo) resultValue).getBusinessOrHouseNumber()+ " " + ((BusinessOrHouseInfo) resultValue).getAddressBusinessOrHouse();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults;

                    // Runs on the filter's worker thread; publishResults later applies the results
                    // on the UI thread.
                    if( constraint != null ){
                        // Each search fills a new suggestion list: the one handed to an earlier
                        // publishResults may still be read on the UI thread.
                        homeOrBusinessSuggestionList = new ArrayList<>();
                        for(BusinessOrHouseInfo homeOrBusiness : homeOrBusinessAllList ){
                            String homeOrBusinessFinder = homeOrBusiness.getBusinessOrHouseNumber().toLowerCase() + " " + homeOrBusiness.getAddressBusinessOrHouse().toLowerCase();
                            // A case-insensitive substring match: typing "AB" matches any entry
                            // whose combined key or owner name contains "ab" anywhere.
                            if( homeOrBusinessFinder.indexOf(constraint.toString().toLowerCase()) > -1 ||
                                    homeOrBusiness.getOwnerName().toLowerCase().indexOf(constraint.toString().toLowerCase()) > -1 ){
                                homeOrBusinessSuggestionList.add(homeOrBusiness);
                            }
                        }

                        // also suggest the homes or businesses whose traffic plate matches
                        if( trafficList != null && trafficList.size() > 0 ){
                            for(Traffic traffic : trafficList ){
                                if(traffic.getPersonPlateNumber().toLowerCase().indexOf(constraint.toString().toLowerCase()) > -1){
                                    BusinessOrHouseInfo homeOrBusiness = homeOrBusinessDAO.getHomeOrBusinessByID(traffic.getHomeOrBusinessId());
                                    // Nothing removes an entry already added by the text match, so
                                    // one home or business can appear twice.
                                    homeOrBusinessSuggestionList.add(homeOrBusiness);
                                }
                            }
                        }

                        filterResults = new FilterResults();
                        filterResults.values = homeOrBusinessSuggestionList;
                        filterResults.count = homeOrBusinessSuggestionList.size();
                    }
                    else{
                        // A null constraint gives zero results, and publishResults then restores
                        // the full list.
                        filterResults = new FilterResults();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Cleared first, so a non-null search with no matches leaves the list empty
                    // instead of showing stale entries.
                    homeOrBusinessList.clear();

                    if (results != null && results.count > 0) {

                        List<?> result = (List<?>) results.values;
                        if (result != null && result.size() > 0) {
                            for (Object object : result) {
                                // instanceof is false for null and for any other type, so only
                                // non-null BusinessOrHouseInfo entries are shown.
                                if(object instanceof BusinessOrHouseInfo){
                                    homeOrBusinessList.add((BusinessOrHouseInfo)object);
                                }
                            }
                        }

                    }
                    else if(constraint == null){
                        homeOrBusinessList.addAll(homeOrBusinessAllList);
                    }

                    notifyDataSetChanged();
                }
            };
    }
}
