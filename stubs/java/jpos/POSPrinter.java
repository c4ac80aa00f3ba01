/*
 * Stand-in for jpos.POSPrinter as the printer vendor's SDK ships it (its own jpos package, with
 * POSPrinter(Context) and printBitmap(int, Bitmap, int, int); org.javapos:javapos does not match
 * it). Only the members the app calls: POSPrinter(Context), open, claim, setDeviceEnabled,
 * printNormal, printBitmap, close. The app adds no listeners, so no events are fired.
 *
 * open(logicalName) succeeds only for a logical name configured through the BXLConfigLoader
 * stand-in (saved in <filesDir>/bxl_printers.txt); the JavaPOS order open -> claim ->
 * setDeviceEnabled(true) -> print -> close is enforced, and a step out of order throws
 * JposException with the JavaPOS error code, as the device service does.
 *
 * What is printed goes, in order, to the file named by the Java system property
 * "stub.printer.out" (appended, UTF-8); when the property is unset, printing succeeds and nothing
 * is written to disk:
 * - printNormal: the text exactly as given (with the app's escape sequences);
 * - printBitmap: one line "[BITMAP <width>x<height>]" with the bitmap's size in pixels, on a line
 *   of its own.
 */
package jpos;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class POSPrinter {

    private static final String OUTPUT_PROPERTY = "stub.printer.out";

    /**
     * The BXLConfigLoader stand-in's file: one entry a line, the logical name first, tab separated
     */
    private static final String CONFIG_FILE_NAME = "bxl_printers.txt";

    private static final int JPOS_E_CLOSED = 101;
    private static final int JPOS_E_NOTCLAIMED = 103;
    private static final int JPOS_E_NOSERVICE = 104;
    private static final int JPOS_E_DISABLED = 105;
    private static final int JPOS_E_ILLEGAL = 106;
    private static final int JPOS_E_FAILURE = 111;

    private final Context context;

    private String openedName;

    private boolean claimed;

    private boolean enabled;

    /**
     * Whether the last thing this printer wrote ended a line
     */
    private boolean atLineStart = true;

    public POSPrinter(Context context) {
        this.context = context;
    }

    /**
     * Opens the device configured under this logical name
     * @param logicalDeviceName
     * @throws JposException when it is already open or no entry has that name
     */
    public synchronized void open(String logicalDeviceName) throws JposException {
        if (openedName != null) {
            throw new JposException(JPOS_E_ILLEGAL, "The device " + openedName + " is already open");
        }
        File configFile = new File(context.getFilesDir(), CONFIG_FILE_NAME);
        List<String> lines;
        try {
            lines = Files.readAllLines(configFile.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new JposException(JPOS_E_NOSERVICE, "No printer configuration file");
        }
        for (String line : lines) {
            if (line.split("\t", -1)[0].equals(logicalDeviceName)) {
                openedName = logicalDeviceName;
                return;
            }
        }
        throw new JposException(JPOS_E_NOSERVICE, "No printer configured as " + logicalDeviceName);
    }

    /**
     * Takes exclusive use of the opened device
     * @param timeout
     * @throws JposException when the device is not open
     */
    public synchronized void claim(int timeout) throws JposException {
        if (openedName == null) {
            throw new JposException(JPOS_E_CLOSED, "The device is not open");
        }
        claimed = true;
    }

    /**
     * @param deviceEnabled
     * @throws JposException when the device is not claimed
     */
    public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        if (openedName == null) {
            throw new JposException(JPOS_E_CLOSED, "The device is not open");
        }
        if (!claimed) {
            throw new JposException(JPOS_E_NOTCLAIMED, "The device is not claimed");
        }
        enabled = deviceEnabled;
    }

    /**
     * Prints the text as given
     * @param station
     * @param data
     * @throws JposException when the device is not ready or the output cannot be written
     */
    public synchronized void printNormal(int station, String data) throws JposException {
        checkReady();
        write(data);
    }

    /**
     * Prints a bitmap; the output gets one line with its size
     * @param station station and brightness, packed by the caller
     * @param bitmap
     * @param width printed width in dots
     * @param alignment
     * @throws JposException when the device is not ready, the bitmap is missing or the output
     * cannot be written
     */
    public synchronized void printBitmap(int station, Bitmap bitmap, int width, int alignment) throws JposException {
        checkReady();
        if (bitmap == null) {
            throw new JposException(JPOS_E_ILLEGAL, "No bitmap to print");
        }
        write((atLineStart ? "" : "\n") + "[BITMAP " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]\n");
    }

    /**
     * Releases and closes the device
     * @throws JposException when the device is not open
     */
    public synchronized void close() throws JposException {
        if (openedName == null) {
            throw new JposException(JPOS_E_CLOSED, "The device is not open");
        }
        openedName = null;
        claimed = false;
        enabled = false;
    }

    private void checkReady() throws JposException {
        if (openedName == null) {
            throw new JposException(JPOS_E_CLOSED, "The device is not open");
        }
        if (!claimed) {
            throw new JposException(JPOS_E_NOTCLAIMED, "The device is not claimed");
        }
        if (!enabled) {
            throw new JposException(JPOS_E_DISABLED, "The device is not enabled");
        }
    }

    /**
     * Appends to the output file named by the property, if any
     */
    private void write(String text) throws JposException {
        if (text.isEmpty()) {
            return;
        }
        String outputPath = System.getProperty(OUTPUT_PROPERTY);
        if (outputPath != null && !outputPath.isEmpty()) {
            synchronized (POSPrinter.class) {
                try (OutputStream out = new FileOutputStream(outputPath, true)) {
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new JposException(JPOS_E_FAILURE, "Cannot write the printer output: " + e.getMessage());
                }
            }
        }
        atLineStart = text.endsWith("\n");
    }
}
