/*
 * Shows citation search results in a RecyclerView, with a different row layout and holder for each
 * citation type. getItemViewType returns each citation's type id, and onCreateViewHolder chooses
 * the offender, vehicle or home-or-business layout and holder for that id. onBindViewHolder lets
 * the holder fill its own views and wire clicks to the shared listener. refreshList swaps in a new
 * result list and redraws every row.
 */
package prileto.com.mobilecitations.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.holder.CitationHolder;
import prileto.com.mobilecitations.holder.HouseOrBusinessCitationHolder;
import prileto.com.mobilecitations.holder.OffenderCitationHolder;
import prileto.com.mobilecitations.holder.VehicleCitationHolder;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;

public class CitationFoundAdapter extends RecyclerView.Adapter<CitationHolder> {

    private List<Citation> citationList;
    private OnItemInHolderClick onItemInHolderClick;
    private Context context;

    public CitationFoundAdapter(
        List<Citation> citationList,
        OnItemInHolderClick onItemInHolderClick,
        Context context){

        this.citationList        = citationList;
        this.onItemInHolderClick = onItemInHolderClick;
        this.context             = context;
    }

    @Override
    public CitationHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CitationHolder holder = null;
        View itemLayoutView = null;

        // view type is the citation type id
        switch ( viewType ){
            // These three type ids, as returned by getItemViewType, are the only citation types
            // this adapter builds rows for.
            case T4SSGlobalValues.CITATION_TYPE_OFFENDER:
                itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_citation_result, parent, false);
                holder = new OffenderCitationHolder(itemLayoutView);
                break;

            case T4SSGlobalValues.CITATION_TYPE_AUTOMOVILE:
                itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_citation_vehicle_result, parent, false);
                holder = new VehicleCitationHolder(itemLayoutView);
                break;

            case T4SSGlobalValues.CITATION_TYPE_BUSINESS_OR_HOME:
                itemLayoutView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(
                        R.layout.search_citation_home_or_business_result,
                        parent, false
                    );
                holder = new HouseOrBusinessCitationHolder(itemLayoutView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(CitationHolder holder, int position) {
        Citation citation = citationList.get(position);
        // Each holder subclass binds its own fields; the adapter only passes the citation and the
        // click listener.
        holder.setViewDataAndEventsEvents(citation, onItemInHolderClick);
    }

    @Override
    public int getItemCount() {
        return citationList.size();
    }

    public void refreshList(List<Citation> citationList){
        // The reference is replaced rather than copied, so later changes to the caller's list
        // appear on the next notify.
        this.citationList = citationList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A vehicle citation, for example, returns CITATION_TYPE_AUTOMOVILE here, and
        // onCreateViewHolder then receives that value as viewType.
        return citationList.get(position).getCitationType().getCitationTypeId();
    }
}
