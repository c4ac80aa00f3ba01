/*
 * Stand-in for com.zebra.adc.decoder.Barcode2DWithSoft (the handheld's soft-decoder 2D barcode
 * module, asynchronous API, not served by any registry). Only the members the app calls:
 * getInstance, open(Context), setScanCallback, scan, stopScan, close, and ScanCallback.
 *
 * What lies in front of the scanner comes from the Java system property "stub.barcode", with the
 * same scheme as the com.rscja.deviceapi.Barcode2D stand-in:
 * - it holds one barcode text, or several separated by a line that holds only "---";
 * - each scan of an open scanner takes the first one and leaves the rest in the property
 *   (the property is cleared when none is left);
 * - an absent or empty property, or an empty entry, is a read that finds nothing.
 * The result goes to the ScanCallback on the main looper, as the decoder does once it finishes:
 * onScanComplete(1, length, UTF-8 bytes) for a read, onScanComplete(0, 0, empty) for no read.
 * A scanner that is not open, or with no callback set, delivers nothing. stopScan drops a result
 * not yet delivered.
 */
package com.zebra.adc.decoder;

import android.content.Context;
import android.os.Handler;

import com.rscja.deviceapi.Barcode2D;
import com.rscja.deviceapi.exception.ConfigurationException;

import java.nio.charset.StandardCharsets;

public class Barcode2DWithSoft {

    private static Barcode2DWithSoft instance;

    private boolean opened;

    private Handler mainHandler;

    private ScanCallback scanCallback;

    /**
     * Receives the result of each scan
     */
    public interface ScanCallback {
        void onScanComplete(int state, int length, byte[] bytes);
    }

    private Barcode2DWithSoft() {
    }

    public static synchronized Barcode2DWithSoft getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new Barcode2DWithSoft();
        }
        return instance;
    }

    /**
     * Powers the decoder on; its results are delivered on the main looper of the given context
     * @param context
     * @return true when the scanner is ready to scan
     */
    public synchronized boolean open(Context context) {
        mainHandler = new Handler(context.getMainLooper());
        opened = true;
        return true;
    }

    public synchronized void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /**
     * Starts one read; the result arrives through the ScanCallback
     */
    public synchronized void scan() {
        final ScanCallback callback = scanCallback;
        if (!opened || callback == null) {
            return;
        }
        final byte[] bytes = Barcode2D.takeNextBarcode().getBytes(StandardCharsets.UTF_8);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanComplete(bytes.length > 0 ? 1 : 0, bytes.length, bytes);
            }
        });
    }

    /**
     * Drops a result that was not delivered yet
     */
    public synchronized void stopScan() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Powers the decoder off
     * @return true if it was open
     */
    public synchronized boolean close() {
        boolean wasOpen = opened;
        opened = false;
        return wasOpen;
    }
}
