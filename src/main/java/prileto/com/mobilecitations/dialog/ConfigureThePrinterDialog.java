/*
 * Scans for nearby Bluetooth devices and lists only those whose device class reports an imaging
 * printer, then stores the one the user taps as the configured printer. onCreate builds the
 * layout, adapter and listeners. onShow then checks the adapter: with no adapter a toast appears,
 * and with Bluetooth off the host Activity is asked to enable it and the dialog closes. Otherwise
 * a receiver for found devices is registered and discovery starts behind a progress dialog. A
 * delayed Handler task, cancel and dismiss all end the scan through stopDiscovery, and the
 * receiver and the RecyclerView adapter share listOfDevicesFound.
 */
package prileto.com.mobilecitations.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.adapter.AvailableBluetoothDevicesAdapter;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.BluetoothObject;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.listener.OnItemInHolderClick;
import prileto.com.mobilecitations.util.MyUtil;

public class ConfigureThePrinterDialog extends Dialog implements DialogInterface.OnShowListener,
		DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

	public static final String TAG = T4SSGlobalValues.TRACE_ID;
	private Button mCloseButton;
	private RecyclerView recyclerView;

	private BluetoothAdapter bluetoothAdapter;
	
	private BluetoothObject bluetoothObject;
	
	/**
	 * Backing list of the adapter: the receiver appends to this same object and then notifies the
	 * adapter, so swapping in a new list would leave the RecyclerView showing the old one.
	 */
	private List<BluetoothObject> listOfDevicesFound = new ArrayList<BluetoothObject>();
	private AvailableBluetoothDevicesAdapter availableBluetoothDevicesAdapter;
	/**
	 * Used for toasts, the progress dialog and receiver registration; setTheBluetoothAdapter casts
	 * it to Activity when Bluetooth is off, so it must be an Activity then.
	 */
	public Context context;
	private Handler scanTimer = new Handler();
	
	public ConfigureThePrinterDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ConfigureThePrinterDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected ConfigureThePrinterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure_the_printer_fragment);
		setViews();
		setEvents();
	}

	private void setViews() {
		mCloseButton = (Button) findViewById(R.id.printer_dialog_close_button);
		
		// The adapter is handed the list object the receiver later fills, so devices appear
		// without rebuilding the adapter.
		availableBluetoothDevicesAdapter = new AvailableBluetoothDevicesAdapter(
				getThisContext(), listOfDevicesFound,
				onItemInHolderClick);

		recyclerView = (RecyclerView) findViewById(R.id.bluetooth_devices_list);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getThisContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(availableBluetoothDevicesAdapter);

	}

	private void setEvents() {
		setOnCancelListener(this);
		setOnShowListener(this);
		setOnDismissListener(this);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Runs on every show, so each opening of the dialog starts a fresh scan.
		setTheBluetoothAdapter();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Android's cancel() also leads to dismiss, so onDismiss runs too; calling stopDiscovery
		// twice only hides the progress dialog again, since the cancel is guarded by
		// isDiscovering.
		stopDiscovery();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		stopDiscovery();
		// The timer of this scan is dropped, so it cannot stop a scan of a dialog opened later.
		scanTimer.removeCallbacksAndMessages(null);
		// The receiver registered on show is released with the dialog (it was never registered
		// when Bluetooth was off).
		try {
			getThisContext().unregisterReceiver(bluetoothBroadCastReceiver);
		} catch (Exception e) {
		}
	}

	private void setTheBluetoothAdapter() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter == null) {
			MyUtil.showAShortToast(getThisContext(), R.string.no_bluetooth_on_this_handset);
		} else if (!bluetoothAdapter.isEnabled()) {
			// The outcome arrives in the Activity's onActivityResult under this request code; the
			// dialog closes, so the user has to reopen it once Bluetooth is on.
			Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			((Activity) getThisContext()).startActivityForResult(enableBT, T4SSGlobalValues.ACTIVATE_BLUETOOTH_REQUEST_CODE);
			dismiss();
		} else {
			// A scan already in progress is cancelled before a new one starts.
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}

			registerAndStartABluetoothDevicesListener();

		}
	}

	/**
	 * Stop scanning for Bluetooth devices after 10 segds.
	 */
	private void stopScanningInTheFuture() {
		// The Handler is bound to the looper of the thread that made the dialog. Closing the dialog
		// removes the pending stop.
		scanTimer.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopDiscovery();
			}
		}, 10000);
	}

	private void registerAndStartABluetoothDevicesListener() {
		IntentFilter ifilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);

		try {
			// Unregistering first keeps the receiver from being registered twice across repeated
			// shows; the exception thrown when it was not registered yet is ignored.
			getThisContext().unregisterReceiver(bluetoothBroadCastReceiver);
		} catch (Exception e) {
		}

		getThisContext().registerReceiver(bluetoothBroadCastReceiver, ifilter);

		startTheBluetoothPrinterDiscovery();
	}

	private void startTheBluetoothPrinterDiscovery() {
		Log.i(TAG, "Iniciando el Descubrimiento de Dispositivos");
		// This progress dialog is hidden by the first ACTION_FOUND broadcast or by stopDiscovery,
		// whichever comes first.
		MyUtil.showMyProgressDialog(getThisContext(), getThisContext().getString(R.string.scanning_printers));
		bluetoothAdapter.startDiscovery();
		stopScanningInTheFuture();
	}

	/**
	 * The progress dialog is hidden even when no adapter was found, so a close after the
	 * no-Bluetooth toast needs no special case.
	 */
	private void stopDiscovery() {
		MyUtil.hideMyProgressDialog(getThisContext());
		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
			Log.i(TAG, "The bluetooth discovery was stopped");
		}
	}

	private BroadcastReceiver bluetoothBroadCastReceiver = new BroadcastReceiver() {

		// Imaging device classes (major 0x0600 with the camera, scanner and printer minor bits);
		// android-all does not publish these BluetoothClass.Device constants.
		private static final int IMAGING_CAMERA = 0x0620;
		private static final int IMAGING_SCANNER = 0x0640;
		private static final int IMAGING_PRINTER = 0x0680;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any found device, printer or not, hides the progress dialog, so it does not stay up
			// for the full scan.
			MyUtil.hideMyProgressDialog(getThisContext());
			boolean isPrinter = false;
			BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			BluetoothClass bluetoothClass = device.getBluetoothClass();
			// Only the IMAGING major class is inspected; every other major class skips the switch
			// and leaves isPrinter false. For example, a class equal to IMAGING_PRINTER sets
			// isPrinter, while IMAGING_CAMERA and IMAGING_SCANNER are dropped silently and other
			// imaging classes are dropped with a log line.
			switch (bluetoothClass.getMajorDeviceClass()) {
			case BluetoothClass.Device.Major.IMAGING:
				switch (bluetoothClass.getDeviceClass()) {
				case IMAGING_CAMERA:

					break;

				case IMAGING_PRINTER:
					isPrinter = true;
					break;
				case IMAGING_SCANNER:

					break;

				default:
					Log.d(TAG, "Dispositivo bluetooth descartado por no ser una impresora");
					break;
				}
				break;

			}

			if (isPrinter) {
				// When the broadcast carries no RSSI, the signal strength is stored as
				// Short.MIN_VALUE, -32768.
				int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);

				// A new object is created for every printer broadcast and kept in the field.
				bluetoothObject = new BluetoothObject();
				bluetoothObject.setAddress(device.getAddress());
				bluetoothObject.setName(device.getName());
				bluetoothObject.setState(device.getBondState());
				bluetoothObject.setSignalStrength(rssi);

				// Duplicate broadcasts for the same device (same address) are listed once.
				if (!listOfDevicesFound.contains(bluetoothObject)) {
					listOfDevicesFound.add(bluetoothObject);
				}

				// The adapter is refreshed even when the device was already listed.
				availableBluetoothDevicesAdapter.notifyDataSetChanged();
			}
		}

	};

	private OnItemInHolderClick onItemInHolderClick = new OnItemInHolderClick() {

		@Override
		public void onLongClick(AppBean appBean) {

		}

		@Override
		public void onClick(AppBean appBean) {
			// The cast assumes the adapter only reports BluetoothObject items, which holds while
			// it is fed listOfDevicesFound.
			BluetoothObject bluetoothObject = (BluetoothObject) appBean;
			Log.d(TAG, "Device Selected Address: " + bluetoothObject.getAddress());
			try {
				// The chosen printer is saved under the key "CONFIGURED_PRINTER"; any exception
				// while writing shows the failure toast instead. The dialog stays open and the
				// scan keeps running after a choice.
				MyUtil.getMyPreferences(getThisContext()).writeObject(getThisContext(), "CONFIGURED_PRINTER", bluetoothObject);
				MyUtil.showAShortToast(getThisContext(), "Device paired successfully");
				/* refrescamos la lista */
				availableBluetoothDevicesAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				MyUtil.showAShortToast(getThisContext(), "Device not paired, problems with the bluetooth connection");
				Log.e(TAG, "Fallo registrando el dispositivo con el que se hace sincronia", e);
			}

		}
	};

	/**
	 * Returns the context passed to the constructor, which every helper here uses instead of the
	 * Dialog's own context.
	 */
	public Context getThisContext() {
		return this.context;
	}
}
