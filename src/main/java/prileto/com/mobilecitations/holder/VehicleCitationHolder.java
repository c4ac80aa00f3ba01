/*
 * Citation row for a vehicle: binds the base fields, then fills tag number, brand, model and color
 * from the citation's vehicle details into four views looked up after the base ones.
 */
package prileto.com.mobilecitations.holder;

import android.view.View;
import android.widget.TextView;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;

public class VehicleCitationHolder extends CitationHolder {

    private TextView plateNumberVehicle;
    private TextView markVehicle;
    private TextView modelVehicle;
    private TextView colorVehicle;

    public VehicleCitationHolder(View itemView) {
        super(itemView);
        setViews(itemView);
    }

    private void setViews(View itemView) {
        plateNumberVehicle = (TextView) itemView.findViewById(R.id.plate_vehicle);
        // The brand goes into the view with id marker_vehicle.
        markVehicle = (TextView) itemView.findViewById(R.id.marker_vehicle);
        modelVehicle = (TextView) itemView.findViewById(R.id.model_vehicle);
        colorVehicle = (TextView) itemView.findViewById(R.id.color_vehicle);
    }


    @Override
    public void setViewDataAndEventsEvents(final Citation citation, final OnItemInHolderClick onItemInHolderClick) {
        super.setViewDataAndEventsEvents(citation, onItemInHolderClick);
        // Vehicle details must be present; with none, this line throws NullPointerException after
        // the base fields have already been set.
        plateNumberVehicle.setText(citation.getVehicleDetails().getTagNumber());
        markVehicle.setText(citation.getVehicleDetails().getBrand());
        modelVehicle.setText(citation.getVehicleDetails().getModel());
        colorVehicle.setText(citation.getVehicleDetails().getColor());
    }
}
