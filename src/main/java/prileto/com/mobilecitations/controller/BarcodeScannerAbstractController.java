/*
 * Scanner lifecycle for subclasses: initScanner obtains the hardware, startScanner opens it, scan
 * reads, stopScan closes it; isScanning flags an active read.
 */
package prileto.com.mobilecitations.controller;

import com.rscja.deviceapi.exception.ConfigurationException;

public abstract class BarcodeScannerAbstractController {

    public Boolean isScanning = false;

    public abstract void initScanner() throws ConfigurationException;

    public abstract void startScanner();

    public abstract void scan();

    public abstract void stopScan();
}
