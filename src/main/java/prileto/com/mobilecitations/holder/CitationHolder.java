/*
 * Base row holder for a citation list: the constructor caches five views, and
 * setViewDataAndEventsEvents writes the citation number, a name, the first violation's name and
 * amount, and hooks the pay button to hand the citation back through OnItemInHolderClick. The
 * offender, vehicle and house-or-business holders call this first and then fill their own extra
 * fields.
 */
package prileto.com.mobilecitations.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;

public class CitationHolder extends RecyclerView.ViewHolder {


    private TextView citationNumber;
    private TextView policemanName;
    private TextView violationName;
    private TextView citationAmount;
    private RippleView payTheCitationButton;


    public CitationHolder(View itemView) {
        super(itemView);
        setViewsCitationHolder(itemView);
    }

    private void setViewsCitationHolder(View itemView) {
        citationNumber = (TextView) itemView.findViewById(R.id.citation_number);
        policemanName = (TextView) itemView.findViewById(R.id.policeman_name);
        violationName = (TextView) itemView.findViewById(R.id.violation_name);
        citationAmount = (TextView) itemView.findViewById(R.id.citation_amount);
        payTheCitationButton = (RippleView) itemView.findViewById(R.id.pay_the_citation_button);
    }


    public void setViewDataAndEventsEvents(final Citation citation, final OnItemInHolderClick onItemInHolderClick) {
        citationNumber.setText(citation.getCitationNumber());
        policemanName.setText("John Smith");
        // Only the first violation detail is shown; an empty list throws IndexOutOfBoundsException
        // here.
        violationName.setText(citation.getViolationDetails().get(0).getName());
        // The amount is concatenated unformatted after a dollar sign.
        citationAmount.setText("$" + citation.getViolationDetails().get(0).getAmount());

        // A new listener replaces the old one on each bind, so a recycled row reports only the
        // citation bound last.
        payTheCitationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemInHolderClick.onClick(citation);
            }
        });



    }


}
