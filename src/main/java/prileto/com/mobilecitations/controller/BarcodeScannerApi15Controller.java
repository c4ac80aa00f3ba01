/*
 * Drives the Barcode2D scanner device. initScanner fetches the hardware instance, and startScanner
 * opens it on a background AsyncTask while a progress dialog shows. scan starts a
 * BarcodeScannerThread that reads through that hardware and reports to the handler, and stopScan
 * stops and closes the hardware. The hardware reference and the open flag are static, so all
 * instances of this controller share them. initScanner must run before startScanner or scan;
 * otherwise those calls only show a toast.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rscja.deviceapi.Barcode2D;
import com.rscja.deviceapi.exception.ConfigurationException;

import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.thread.BarcodeScannerThread;
import prileto.com.mobilecitations.util.MyUtil;

public class BarcodeScannerApi15Controller extends BarcodeScannerAbstractController {

    private static final String TAG = T4SSGlobalValues.TRACE_ID;
    private BarcodeScannerThread barcodeScannerThread;
    /**
     * Static, so it is shared by all instances. The open task sets it and stopScan clears it, so a
     * second controller sees the scanner as already open and skips reopening it.
     */
    private static boolean isOpen;
    private static Barcode2D barcodeHardwareController;
    private Context context;
    private MyHandler myHandler;

    public BarcodeScannerApi15Controller(Context context, MyHandler handler) {
        this.context = context;
        this.myHandler = handler;
    }

    @Override
    public void initScanner() throws ConfigurationException {
        barcodeHardwareController = Barcode2D.getInstance();
    }

    @Override
    public void startScanner() {
        if (barcodeHardwareController != null) {
            // A repeated startScanner call does nothing while the flag is true, until stopScan
            // clears it.
            if (!isOpen) {
                BarcodeScannerApi15Controller.InitBarcodeTask barcodeInitializer = new BarcodeScannerApi15Controller.InitBarcodeTask();
                barcodeInitializer.execute();
            }
        } else {
            MyUtil.showAShortToast(context, "No pudo inicializarse el scanner");
            Log.e(TAG, "El controlador de hardware el barcode scanner se encuentra nulo");
        }
    }

    @Override
    public void scan() {
        // Refuses a second read while isScanning is true. The flag is set before the thread
        // starts, so two quick calls cannot both start a thread.
        if (!isScanning) {
            if (barcodeHardwareController != null) {
                isScanning = true;
                barcodeScannerThread = new BarcodeScannerThread(myHandler, context, barcodeHardwareController);
                barcodeScannerThread.start();
            } else {
                MyUtil.showAShortToast(context, "Scanner not initialized");
            }
        } else {
            MyUtil.showAShortToast(context, "The device is scanning");
        }
    }

    @Override
    public void stopScan() {
        if (barcodeHardwareController != null) {
            barcodeHardwareController.stopScan();
            barcodeHardwareController.close();
            isOpen = false;
            Log.i(TAG, "Scanner apagado con exito");
        }
    }

    class InitBarcodeTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                // open() runs on the AsyncTask worker thread so the UI thread is not blocked. Any
                // exception leaves isOpen false, so a later startScanner call tries to open again.
                isOpen = barcodeHardwareController.open();
                Log.i(TAG, "Scanner abierto con exito: " + isOpen);
            } catch (Exception ex) {
                Log.i(TAG, "", ex);
                isOpen = false;
            }

            return isOpen;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Hides the dialog whether or not the open succeeded; the result is only logged.
            MyUtil.hideMyProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyUtil.showMyProgressDialog(context, "Opening the Scanner");
        }


    }
}
