/*
 * Prints a list of byte buffers on the Bluetooth printer saved in shared preferences, using two
 * worker threads that report back to one handler. print loads the configured device and starts a
 * connector thread. When that thread reports connected, the handler takes the socket and starts a
 * speaker thread on it; when the speaker reports ready, the stored message is written; when it
 * reports sent, the progress dialog closes and the caller's callback runs. An error status hides
 * the dialog.
 */
package prileto.com.mobilecitations.controller;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.T4SSMainActivity;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.BluetoothConnectionStatus;
import prileto.com.mobilecitations.bean.BluetoothObject;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.listener.OnEndProcess;
import prileto.com.mobilecitations.thread.BluetoothConnectorThread;
import prileto.com.mobilecitations.thread.BluetoothSpeakerThread;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

public class PrinterController {

    private Context context;
    private BluetoothConnectorThread bluetoothConnector;
    private BluetoothSpeakerThread bluetoothSpeaker;
    private BluetoothObject bluetoothObject;
    private BluetoothSocket bluetoothSocket;
    private PrinterHandler printerHandler;
    /**
     * Held from print until the READY status, because the write happens in a later handler
     * callback; a new print call before then replaces it.
     */
    private List<byte[]> messageToPrint;
    private SharedPreferenceUtil sharedPreferenceUtil;
    private int PRINT_STATE = 0;
    /**
     * Only its onSuccess is invoked, after MESSAGE_SENT; error statuses do not call it.
     */
    private OnEndProcess onEndProcess;

    /**
     * Without a T4SSMainActivity context, sharedPreferenceUtil stays null and every print call
     * ends with the not-configured toast.
     */
    public PrinterController(final Context context) {

	this.context = context;
	this.printerHandler = new PrinterHandler();

	if (context instanceof T4SSMainActivity) {
	    this.sharedPreferenceUtil = ((T4SSMainActivity) context).getSharedPreferences();
	}

    }

    /**
     * Reads the saved printer object on each call, so a printer changed in settings is used on the
     * next print. A missing object or a read failure shows the not-configured toast and nothing is
     * sent.
     */
    public synchronized void print(final List<byte[]> messageToPrint, final OnEndProcess onEndProcess) {
	this.messageToPrint = messageToPrint;
	this.onEndProcess = onEndProcess;

	if (sharedPreferenceUtil != null) {
	    try {
		BluetoothObject bluetoothObject = (BluetoothObject) sharedPreferenceUtil.readObject(context, T4SSGlobalValues.CONFIGURED_PRINTER);
		if (bluetoothObject != null) {
		    this.bluetoothObject = bluetoothObject;
		    connect();
		} else {
		    MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
		}

	    } catch (Exception e) {
		Log.e(T4SSGlobalValues.TRACE_ID, "Error buscando la impresora configurada", e);
		MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
	    }

	} else {
	    MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
	}
    }

    /**
     * Cancels whichever threads exist but keeps the references; a later connect cancels them again
     * before starting new ones.
     */
    public void destroy() {
	if (bluetoothConnector != null) {
	    bluetoothConnector.cancel();
	}
	if (bluetoothSpeaker != null) {
	    bluetoothSpeaker.cancel();
	}
    }

    private void showProgressDialog() {
	if (context instanceof T4SSMainActivity) {
	    ((T4SSMainActivity) context).showProgressDialog("Printing...");
	}
    }

    private void hideProgressDialog() {
	if (context instanceof T4SSMainActivity) {
	    ((T4SSMainActivity) context).dismissProgressDialog();
	}

    }

    /**
     * Both threads left from an earlier print are cancelled before a new connector starts, so an
     * old connection is torn down before a new one begins.
     */
    private synchronized void connect() {

	if (bluetoothConnector != null) {
	    bluetoothConnector.cancel();
	}

	if (bluetoothSpeaker != null) {
	    bluetoothSpeaker.cancel();
	}

	makeTheConnectionWithTheConfiguredPrinter();

    }

    /**
     * Runs on the connected status. Only the speaker is replaced; the connector has already
     * delivered the socket.
     */
    private synchronized void openPrinterChannel() {

	if (bluetoothSpeaker != null) {
	    bluetoothSpeaker.cancel();
	}

	openTheSocketConnectionWithTheRemoteDevice();
    }

    private void makeTheConnectionWithTheConfiguredPrinter() {
	showProgressDialog();
	bluetoothConnector = new BluetoothConnectorThread(bluetoothObject, printerHandler);
	bluetoothConnector.start();
    }

    private void openTheSocketConnectionWithTheRemoteDevice() {
	// Uses the socket taken from the STATE_CONNECTED status, so it must run after that field is
	// set.
	bluetoothSpeaker = new BluetoothSpeakerThread(bluetoothSocket, printerHandler);

	bluetoothSpeaker.start();
    }

    private void printTheMessage() {

	if (bluetoothSpeaker != null) {
	    bluetoothSpeaker.write(messageToPrint);
	}

    }

    private void fontGrayscaleSet(int ucFontGrayscale) {

	if (ucFontGrayscale < 1) {
	    ucFontGrayscale = 4;
	}

	// ESC m n: font grayscale, n limited to 8
	byte[] send = { 0x1B, 0x6D, (byte) (ucFontGrayscale > 8 ? 8 : ucFontGrayscale) };
	List<byte[]> byteArray = new ArrayList<byte[]>();
	byteArray.add(send);
	bluetoothSpeaker.write(byteArray);
    }

    /**
     * Runs the print sequence one stage at a time: STATE_CONNECTED opens the channel, READY writes
     * the message, MESSAGE_SENT finishes the job.
     */
    class PrinterHandler extends MyHandler {

	@Override
	protected void onSuccessfulResponse(final AppBean result) {
	    BluetoothConnectionStatus CS = (BluetoothConnectionStatus) result;
	    Log.d(T4SSGlobalValues.TRACE_ID, "Estatus recivido: " + CS.getStatus());

	    switch (CS.getStatus()) {

	    // connected to the printer
	    case BluetoothConnectionStatus.STATE_CONNECTED:
		PRINT_STATE = BluetoothConnectionStatus.STATE_CONNECTED;
		bluetoothSocket = CS.getBluetoothSocket();
		openPrinterChannel();
		break;
	    // message read
	    case BluetoothConnectionStatus.MESSAGE_READ:
		Log.d(T4SSGlobalValues.TRACE_ID, "Message readed: " + CS.getBytesRead());
		break;
	    // printer channel opened
	    case BluetoothConnectionStatus.READY:
		printTheMessage();
		break;
	    // message written
	    case BluetoothConnectionStatus.MESSAGE_SENT:
		hideProgressDialog();
		onEndProcess.onSuccess();
		Log.d(T4SSGlobalValues.TRACE_ID, "Message sent to print successfully");
		break;
	    default:
		break;
	    }
	}

	@Override
	protected void onErrorResponse(AppBean result) {

	    // Every error hides the dialog whatever its status; only STATE_CONNECTION_FAILED shows a
	    // message to the user.
	    BluetoothConnectionStatus CS = (BluetoothConnectionStatus) result;
	    Log.d(T4SSGlobalValues.TRACE_ID, "Estatus recivido: " + CS.getStatus());
	    PRINT_STATE = CS.getStatus();
	    hideProgressDialog();
	    switch (CS.getStatus()) {

	    // unable to connect to the printer
	    case BluetoothConnectionStatus.STATE_CONNECTION_FAILED:
		MyUtil.showAShortToast(context, R.string.the_printer_is_not_available);

		break;
	    default:
		break;
	    }
	}

    }

}
