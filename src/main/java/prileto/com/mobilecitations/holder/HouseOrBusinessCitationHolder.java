/*
 * Citation row for a house or business: it adds four address views to the base row and, on bind,
 * fills the base fields first, then number, street address, city and zip from the citation's
 * business-or-house info, or blanks them when that info is absent.
 */
package prileto.com.mobilecitations.holder;

import android.view.View;
import android.widget.TextView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;

public class HouseOrBusinessCitationHolder extends CitationHolder {

    private TextView houseOrBusinessNumber;
    private TextView houseOrBusinessAddress;
    private TextView houseOrBusinessCity;
    private TextView houseOrBusinessCodePostal;


    /**
     * The base constructor runs first, so the shared views exist before the address views are
     * looked up.
     */
    public HouseOrBusinessCitationHolder(View itemView) {
        super(itemView);
        setViews(itemView);
    }

    /**
     * Private, so it replaces nothing in the base class; both sets of lookups run, base first.
     */
    private void setViews(View itemView) {
        houseOrBusinessNumber = (TextView) itemView.findViewById(R.id.house_business_number);
        houseOrBusinessAddress = (TextView) itemView.findViewById(R.id.house_business_address);
        houseOrBusinessCity = (TextView) itemView.findViewById(R.id.house_business_city);
        houseOrBusinessCodePostal = (TextView) itemView.findViewById(R.id.house_business_zip);
    }


    @Override
    public void setViewDataAndEventsEvents(final Citation citation, final OnItemInHolderClick onItemInHolderClick) {
        // Base fields and the pay-button callback are set before the address fields.
        super.setViewDataAndEventsEvents(citation, onItemInHolderClick);
        // With no business or house info the four fields are emptied, so a recycled row does not
        // keep the previous citation's address text.
        if (citation.getBusinessOrHouseInfo() != null) {
            houseOrBusinessNumber.setText(citation.getBusinessOrHouseInfo().getBusinessOrHouseNumber());
            houseOrBusinessAddress.setText(citation.getBusinessOrHouseInfo().getAddressBusinessOrHouse());
            houseOrBusinessCity.setText(citation.getBusinessOrHouseInfo().getCityBusinessOrHouse());
            houseOrBusinessCodePostal.setText(citation.getBusinessOrHouseInfo().getZipBusinessOrHouse());
        } else {
            houseOrBusinessNumber.setText("");
            houseOrBusinessAddress.setText("");
            houseOrBusinessCity.setText("");
            houseOrBusinessCodePostal.setText("");
        }
    }


}
