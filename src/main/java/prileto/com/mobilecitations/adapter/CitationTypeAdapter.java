/*
 * Lists citation types in a RecyclerView, one name per row, and reports the tapped CitationType to
 * the supplied listener.
 */
package prileto.com.mobilecitations.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.CitationType;
import prileto.com.mobilecitations.holder.CitationTypeHolder;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;

public class CitationTypeAdapter extends RecyclerView.Adapter<CitationTypeHolder> {

    private Context context;
    private List<CitationType> citationTypeList;
    private OnItemInHolderClick onItemInHolderClick;

    public CitationTypeAdapter(
            Context context, List<CitationType> citationTypeList, OnItemInHolderClick onItemInHolderClick) {
        this.context             = context;
        this.citationTypeList    = citationTypeList;
        this.onItemInHolderClick = onItemInHolderClick;
    }

    @Override
    public CitationTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemLayoutView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.citation_type_dialog_item, null);

        return new CitationTypeHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(CitationTypeHolder holder, int position) {
        // Final so the click listener below can capture this row's item.
        final CitationType citationType = citationTypeList.get(position);

        // A null entry still counts in getItemCount, but its row gets no text and no click
        // listener.
        if( citationType != null ){
            holder.citationTypeName.setText(citationType.getCitationName());
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the CitationType object itself, not its position.
                    onItemInHolderClick.onClick(citationType);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the list given to the constructor, so changes to that list need a
        // notify from the caller.
        return citationTypeList.size();
    }
}
