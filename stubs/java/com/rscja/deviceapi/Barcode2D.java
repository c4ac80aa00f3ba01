/*
 * Stand-in for com.rscja.deviceapi.Barcode2D (the handheld's 2D barcode module, synchronous API,
 * not served by any registry). Only the members the app calls: getInstance, open, scan, stopScan,
 * close.
 *
 * What lies in front of the scanner comes from the Java system property "stub.barcode":
 * - it holds one barcode text, or several separated by a line that holds only "---"
 *   ("first\n---\nsecond");
 * - each scan of an open scanner takes the first one and leaves the rest in the property
 *   (the property is cleared when none is left), so consecutive scans read them in order;
 * - an absent or empty property, or an empty entry, is a read that finds nothing: scan returns "".
 * A scanner that is not open reads nothing and scan returns null, as the module does.
 * The same property and scheme feed com.zebra.adc.decoder.Barcode2DWithSoft.
 */
package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

public class Barcode2D {

    private static final String BARCODE_PROPERTY = "stub.barcode";

    private static final String BARCODE_SEPARATOR = "\r?\n---\r?\n";

    private static Barcode2D instance;

    private boolean opened;

    private Barcode2D() {
    }

    public static synchronized Barcode2D getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new Barcode2D();
        }
        return instance;
    }

    /**
     * Powers the scanner on
     * @return true when the scanner is ready to scan
     */
    public synchronized boolean open() {
        opened = true;
        return true;
    }

    /**
     * Reads one barcode
     * @return the text read, "" when nothing was read, null when the scanner is not open
     */
    public synchronized String scan() {
        if (!opened) {
            return null;
        }
        return takeNextBarcode();
    }

    /**
     * A scan here ends when scan returns, so there is nothing left to stop
     */
    public synchronized void stopScan() {
    }

    /**
     * Powers the scanner off
     * @return true if it was open
     */
    public synchronized boolean close() {
        boolean wasOpen = opened;
        opened = false;
        return wasOpen;
    }

    /**
     * Takes the first barcode out of the property and leaves the rest there (both scanners read
     * the same property)
     */
    public static String takeNextBarcode() {
        synchronized (System.class) {
            String value = System.getProperty(BARCODE_PROPERTY);
            if (value == null || value.isEmpty()) {
                return "";
            }
            String[] parts = value.split(BARCODE_SEPARATOR, 2);
            if (parts.length > 1) {
                System.setProperty(BARCODE_PROPERTY, parts[1]);
            } else {
                System.clearProperty(BARCODE_PROPERTY);
            }
            return parts[0];
        }
    }
}
