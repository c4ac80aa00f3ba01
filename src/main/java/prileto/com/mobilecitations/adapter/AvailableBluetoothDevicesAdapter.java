/*
 * Lists Bluetooth devices in a RecyclerView, one row per device with its name and address, and
 * passes the tapped device to the supplied click listener. On each bind it reads the printer saved
 * under the "CONFIGURED_PRINTER" preference key again. The configured marker is shown only on the
 * row whose address matches that printer, compared without regard to case.
 */
package prileto.com.mobilecitations.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.bean.BluetoothObject;
import prileto.com.mobilecitations.holder.BluetoothDevicesHolder;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

public class AvailableBluetoothDevicesAdapter
		extends RecyclerView.Adapter<BluetoothDevicesHolder> {

	private Context context;
	private List<BluetoothObject> bluetoothObjectList;
	private OnItemInHolderClick onItemInHolderClick;
	/**
	 * A scratch field reused by every bind; it holds only the item from the most recent bind.
	 */
	private BluetoothObject bluetoothObject;
	private BluetoothObject bluetoothObjectSelected;
	private SharedPreferenceUtil sharedPreferenceUtil;

	public AvailableBluetoothDevicesAdapter(Context context,
	  List<BluetoothObject> bluetoothObjectList,
	  OnItemInHolderClick onItemInHolderClick) {

		this.context = context;
		this.bluetoothObjectList = bluetoothObjectList;
		this.onItemInHolderClick = onItemInHolderClick;
		if( context instanceof T4SSMainActivity ){
			// With any other context this stays null, so the read in onBindViewHolder fails into
			// its catch and no row is marked as configured.
			this.sharedPreferenceUtil = ((T4SSMainActivity) context).getSharedPreferences();
		}
	}

	@Override
	public BluetoothDevicesHolder onCreateViewHolder(ViewGroup parent,
	  int viewType) {

		View itemLayoutView = LayoutInflater
		  .from(parent.getContext())
		  .inflate(R.layout.bluetooth_device_found, null);

		return new BluetoothDevicesHolder(itemLayoutView);
	}

	@Override
	public void onBindViewHolder(BluetoothDevicesHolder holder, int position) {

		bluetoothObject = bluetoothObjectList.get(position);

		if( bluetoothObject != null ){
			holder.deviceNameText.setText(bluetoothObject.getName());
			holder.deviceAddressText.setText(bluetoothObject.getAddress());
			// Copied into a final local because the next bind overwrites the field, and the
			// listener must keep this row's device.
			final BluetoothObject boundObject = bluetoothObject;
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemInHolderClick.onClick(boundObject);
				}
			});

			try {
				// Read again on every bind, so a newly saved printer appears once rows are
				// rebound; a missing or unreadable value counts as no printer.
				bluetoothObjectSelected = (BluetoothObject)
				  sharedPreferenceUtil.readObject(context, "CONFIGURED_PRINTER");
			} catch (Exception e) {
				bluetoothObjectSelected = null;
			}

			if( (bluetoothObjectSelected != null) &&
			  (bluetoothObjectSelected.getAddress()
				.equalsIgnoreCase(bluetoothObject.getAddress())) ){
				holder.isConfigured.setVisibility(View.VISIBLE);
			}
			else{
				// Hidden explicitly because a recycled holder may still show the marker from the
				// row it held before.
				holder.isConfigured.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		return bluetoothObjectList.size();
	}
}
