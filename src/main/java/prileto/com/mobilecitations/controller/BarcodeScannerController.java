/*
 * Drives the Barcode2DWithSoft scanner. initScanner fetches the hardware instance, and
 * startScanner opens it on a thread-pool AsyncTask behind a progress dialog; mScanCallback is
 * registered only after that open attempt ends. Each scan call triggers one hardware read whose
 * result arrives later in the callback, which plays a success or failure tone and posts a
 * ScannerData message to the handler. The hardware reference and the open flag are static and
 * shared by all instances. stopScan stops and closes the scanner and clears the flag, so the next
 * startScanner call reopens it.
 */
package prileto.com.mobilecitations.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rscja.deviceapi.exception.ConfigurationException;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import prileto.com.mobilecitations.R;
import prileto.com.mobilecitations.bean.ScannerData;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;
import prileto.com.mobilecitations.util.FailureAccessPlayerSingleton;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SuccessfulAccessPlayerSingleton;

public class BarcodeScannerController extends BarcodeScannerAbstractController {

    private static final String TAG = T4SSGlobalValues.TRACE_ID;
    private static boolean isOpen;
    /**
     * Length alone, not state, decides the outcome. Only the first length bytes are decoded, with
     * the platform default charset; for example, length 12 takes bytes 0 to 11.
     */
    public Barcode2DWithSoft.ScanCallback mScanCallback = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int state, int length, byte[] bytes) {
            if (length > 0) {
                SuccessfulAccessPlayerSingleton.getInstance(context).initRingTone();
                String result = new String(bytes, 0, length);
                ScannerData data = new ScannerData(result);
                // what 0: successful read
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, data));
            } else {
                FailureAccessPlayerSingleton.getInstance(context).initRingTone();
                ScannerData data = new ScannerData("No data to read");
                // what 1: nothing was read
                myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, data));
            }
        }
    };
    private static Barcode2DWithSoft barcodeHardwareController;
    private Context context;
    private MyHandler myHandler;

    public BarcodeScannerController(Context context, MyHandler handler) {
        this.context = context;
        this.myHandler = handler;
    }

    @Override
    public void initScanner() throws ConfigurationException {
        barcodeHardwareController = Barcode2DWithSoft.getInstance();
    }

    @Override
    public void startScanner() {
        if (barcodeHardwareController != null) {
            if (!isOpen) {
                Log.i(TAG, "Running barcode initializer thread");
                InitBarcodeTask barcodeInitializer = new InitBarcodeTask();
                // executeOnExecutor runs the open task in parallel with other AsyncTasks instead
                // of queuing it behind them on the default serial executor.
                barcodeInitializer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } else {
            MyUtil.showAShortToast(context, "No pudo inicializarse el scanner");
            Log.e(TAG, "El controlador de hardware el barcode scanner se encuentra nulo");
        }
    }

    @Override
    public void scan() {
        if (barcodeHardwareController != null) {
            Log.i(TAG, "Scaniando");
            // Only starts a read and returns. The decoded text arrives later through
            // mScanCallback, which is attached once the open task has finished.
            barcodeHardwareController.scan();
        } else {
            MyUtil.showAShortToast(context, "Scanner no inicializado");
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
            Log.d(TAG, "doInBackground: Opening the barcode");
            // Runs off the UI thread. The result goes into the shared static flag, so startScanner
            // does not launch another open while the flag is true.
            isOpen = barcodeHardwareController.open(context);
            Log.i(TAG, "Scanner abierto con exito: " + isOpen);

            return isOpen;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            MyUtil.hideMyProgressDialog(context);
            // The callback is attached after the open attempt finishes, whether or not the open
            // succeeded.
            barcodeHardwareController.setScanCallback(mScanCallback);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyUtil.showMyProgressDialog(context, context.getString(R.string.opening_the_scanner));
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            Log.i(TAG, "");
            MyUtil.hideMyProgressDialog(context);
        }
    }
}
