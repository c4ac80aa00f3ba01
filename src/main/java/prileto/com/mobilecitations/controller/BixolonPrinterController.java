/*
 * Prints a list of values on the Bluetooth printer stored in shared preferences. print saves the
 * completion listener, shows a progress dialog, reads the configured printer and hands it, with
 * the data, to a BixolonPrinterThreadManager. That manager reports back through the inner handler,
 * which hides the dialog and calls the listener's onSuccess or onError. Because the handler uses
 * whatever listener print last stored, print must run before any handler message arrives.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;
import android.util.Log;

import java.util.List;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.activity.MainActivity;
import prileto.com.mobilecitations.bean.AppBean;
import prileto.com.mobilecitations.bean.BluetoothObject;
import prileto.com.mobilecitations.bean.PrintStatus;
import prileto.com.mobilecitations.bean.ValuesToPrint;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.listener.OnEndProcess;
import prileto.com.mobilecitations.thread.BixolonPrinterThreadManager;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

public class BixolonPrinterController {

    private Context context;
    private SharedPreferenceUtil sharedPreferenceUtil;
    private Bixolonhandler myHandler;
    private BluetoothObject bluetoothObject;
    private OnEndProcess onEndProcess;

    public BixolonPrinterController(Context context) {
        this.context = context;
        myHandler = new Bixolonhandler();
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(context);
    }


    /**
     * Works only when the context is a MainActivity. Any other context, or any failure, is
     * swallowed, so printing goes on without a dialog.
     */
    private void showProgressDialog() {
        try {
            ((MainActivity) context).showProgressDialog("Printing...");
        } catch (Exception ex) {
        }
    }

    private void hideProgressDialog() {
        try {
            ((MainActivity) context).dismissProgressDialog();
        } catch (Exception ex) {
        }
    }


    /**
     * Turns the print thread's results into UI work: it hides the dialog and notifies the listener
     * saved by print.
     */
    class Bixolonhandler extends MyHandler {

        @Override
        protected void onSuccessfulResponse(AppBean result) {
            hideProgressDialog();
            onEndProcess.onSuccess();
        }

        @Override
        protected void onErrorResponse(AppBean result) {
            hideProgressDialog();
            // Error results are cast to PrintStatus, and their message is shown as a toast before
            // the listener is told.
            PrintStatus object = (PrintStatus) result;
            MyUtil.showAShortToast(context, object.getMessage());
            onEndProcess.onError();
        }
    }

    public void print(List<ValuesToPrint> dataToPrint, OnEndProcess onEndProcess) {
        this.onEndProcess = onEndProcess;

        try {
            showProgressDialog();

            // A null result means no printer has been configured yet, which leads to the toast
            // branch below.
            bluetoothObject = (BluetoothObject) sharedPreferenceUtil.readObject(context, T4SSGlobalValues.CONFIGURED_PRINTER);

            if (bluetoothObject != null) {
                BixolonPrinterThreadManager bixolonPrinterThreadManager = new BixolonPrinterThreadManager(context, myHandler, bluetoothObject, dataToPrint);
                bixolonPrinterThreadManager.start();
            } else {
                hideProgressDialog();
                MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
            }

        } catch (Exception ex) {
            hideProgressDialog();
            MyUtil.showAShortToast(context, R.string.the_printer_is_not_configured);
            Log.e(T4SSGlobalValues.TRACE_ID, "", ex);
        }
    }
}
