/*
 * View holder for one Bluetooth device row: the constructor looks up the container, name text,
 * address text and configured marker once, and the adapter fills these public fields on each bind.
 */
package prileto.com.mobilecitations.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prileto.com.mobilecitations.R;

public class BluetoothDevicesHolder extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public TextView deviceNameText;
    public TextView deviceAddressText;
    public ImageView isConfigured;

    public BluetoothDevicesHolder(View itemView) {
        super(itemView);

        // Each lookup gives null if the row layout lacks that id.
        container = (LinearLayout) itemView.findViewById(R.id.container);
        deviceNameText = (TextView) itemView.findViewById(R.id.device_name);
        deviceAddressText = (TextView) itemView.findViewById(R.id.device_address);
        isConfigured = (ImageView) itemView.findViewById(R.id.is_configured);
    }
}
