/*
 * Citation row for a person: binds the base fields, then shows the offender's first and last name
 * joined by a space.
 */
package prileto.com.mobilecitations.holder;

import android.view.View;
import android.widget.TextView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;

public class OffenderCitationHolder extends CitationHolder {

    private TextView offenderName;

    public OffenderCitationHolder(View itemView) {
        super(itemView);
        setViews(itemView);
    }

    private void setViews(View itemView) {
        offenderName = (TextView) itemView.findViewById(R.id.offender_name);
    }


    @Override
    public void setViewDataAndEventsEvents(final Citation citation, final OnItemInHolderClick onItemInHolderClick) {
        super.setViewDataAndEventsEvents(citation, onItemInHolderClick);
        // Offender details must not be null; a null name part prints as the text null, so last
        // name X with no first name shows null X.
        offenderName.setText(citation.getOffenderDetails().getFirstName() + " " + citation.getOffenderDetails().getLastName());
    }
}
