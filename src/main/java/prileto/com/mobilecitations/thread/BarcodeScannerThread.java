/*
 * Background thread that calls a Barcode2D scanner repeatedly until it reads non-blank text or
 * runs out of retries. It reports the outcome to a MyHandler as a message holding a ScannerData. A
 * read posts SUCCESSFULLY with the scanned text. Blank reads past the retry limit, or any
 * exception, post ERROR with a fixed text. The loop ends through the static stopThread flag, which
 * the constructor resets to false.
 */
package prileto.com.mobilecitations.thread;

import android.content.Context;
import android.util.Log;

import com.rscja.deviceapi.Barcode2D;

import prileto.com.mobilecitations.bean.ScannerData;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;

/**
 * Thread usado para el hilo que realiza el scan de los codigos de barra, comunicando
 * el resultado al hilo principal mediante el handler
 */
public class BarcodeScannerThread extends Thread {

    private Context context;
    private MyHandler threadHandler;
    private Barcode2D barcode2D;
    /**
     * Public and static, so every instance shares it; setting it true ends the loop once the
     * current scan returns.
     */
    public static boolean stopThread = Boolean.FALSE;

    public BarcodeScannerThread(MyHandler threadHandler, Context context, Barcode2D barcode2D) {
        this.threadHandler = threadHandler;
        this.context = context;
        this.barcode2D = barcode2D;
        BarcodeScannerThread.stopThread = Boolean.FALSE;
    }

    @Override
    public void run() {
        try {

            int maxRetries = 5;
            int actualTry = 0;
            // Blank reads raise actualTry from 0 to 5; the next blank read posts ERROR, so at most
            // six scans are made.
            do {

                String result = barcode2D.scan();
                // A null result makes trim() throw, which ends in the catch below and posts ERROR.
                if (!"".equals(result.trim())) {
                    stopThread = Boolean.TRUE;
                    ScannerData scannerDataIn = new ScannerData(result);
                    this.threadHandler.sendMessage(this.threadHandler.obtainMessage(MyHandler.SUCCESSFULLY, scannerDataIn));
                }else if(actualTry == maxRetries){
                    ScannerData scannerDataIn = new ScannerData("No data read");
                    this.threadHandler.sendMessage(this.threadHandler.obtainMessage(MyHandler.ERROR, scannerDataIn));
                    stopThread = Boolean.TRUE;
                }else{
                    ++actualTry;
                }

            } while (!stopThread);

        } catch (Exception e) {
            // Any exception ends the thread with a single ERROR message; scanning is not resumed.
            ScannerData scannerDataIn = new ScannerData("Error, Reading the barcode");
            this.threadHandler.sendMessage(this.threadHandler.obtainMessage(MyHandler.ERROR, scannerDataIn));
            Log.e(T4SSGlobalValues.TRACE_ID, "Error reading the barcode", e);
        }
        Log.i(T4SSGlobalValues.TRACE_ID, "Scanner thread is about to die");
    }
}
