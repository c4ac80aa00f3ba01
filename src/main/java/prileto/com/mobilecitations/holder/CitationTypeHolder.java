/*
 * View holder for one citation-type row, finding its container and name text once so the adapter
 * can fill them and react to taps through the public fields.
 */
package prileto.com.mobilecitations.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prileto.com.mobilecitations.R;

public class CitationTypeHolder extends RecyclerView.ViewHolder {

    public RelativeLayout container;
    public TextView citationTypeName;

    public CitationTypeHolder(View itemView) {
        super(itemView);

        container = (RelativeLayout) itemView.findViewById(R.id.container_citation_type);
        citationTypeName = (TextView) itemView.findViewById(R.id.citation_type_name);
    }

}
