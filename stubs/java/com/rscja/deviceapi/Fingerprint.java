/*
 * Stand-in for com.rscja.deviceapi.Fingerprint (the handheld's fingerprint module, not served by
 * any registry). Only the members the app calls: getInstance, init, free, getImage, genChar,
 * regModel, storChar, upChar, upImage, search, downChar, and BufferEnum.
 *
 * The finger on the reader comes from the Java system property "stub.finger": its text is the
 * finger's template (absent or empty = no finger on the reader). The module works as the real one
 * does, on real data kept in this process:
 * - getImage captures the finger into the image buffer (fails with no finger);
 * - genChar turns the captured image into a character file in buffer B1 or B2; a character file
 *   is the template's UTF-8 bytes;
 * - regModel merges B1 and B2 into one model (left in both) when they come from the same finger;
 * - storChar keeps a buffer in a page of the template library (pages 0 to PAGE_COUNT - 1);
 * - upChar / downChar move a buffer out as / in from upper-case hex text;
 * - search looks for the buffer in a range of pages and answers {pageId, score}, or null;
 * - upImage writes the captured image to a file as a grey BMP, one pixel per byte.
 * Two character files match when their score reaches MATCH_SCORE; the score is the percentage of
 * equal bytes at equal positions over the longer one (100 = the same template).
 * Every operation but init fails while the module is not initialised (init not called, or free).
 */
package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class Fingerprint {

    private static final String FINGER_PROPERTY = "stub.finger";

    /**
     * Number of pages in the template library
     */
    private static final int PAGE_COUNT = 1000;

    /**
     * Lowest score taken as a match
     */
    private static final int MATCH_SCORE = 100;

    private static Fingerprint instance;

    /**
     * The module's character buffers
     */
    public enum BufferEnum {
        B1, B2
    }

    private boolean initialized;

    private byte[] image;

    private final Map<BufferEnum, byte[]> charBuffers = new EnumMap<>(BufferEnum.class);

    /**
     * Template library: page id -> character file. It lives in the module, so free keeps it.
     */
    private final Map<Integer, byte[]> pages = new HashMap<>();

    private Fingerprint() {
    }

    public static synchronized Fingerprint getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new Fingerprint();
        }
        return instance;
    }

    /**
     * Powers the module on
     * @return true when the module is ready
     */
    public synchronized boolean init() {
        initialized = true;
        return true;
    }

    /**
     * Powers the module off; the image and the character buffers are lost, the pages are kept
     * @return true if it was initialised
     */
    public synchronized boolean free() {
        boolean wasInitialized = initialized;
        initialized = false;
        image = null;
        charBuffers.clear();
        return wasInitialized;
    }

    /**
     * Captures the finger on the reader into the image buffer
     * @return false when there is no finger on the reader
     */
    public synchronized boolean getImage() {
        if (!initialized) {
            return false;
        }
        String finger = System.getProperty(FINGER_PROPERTY);
        if (finger == null || finger.isEmpty()) {
            image = null;
            return false;
        }
        image = finger.getBytes(StandardCharsets.UTF_8);
        return true;
    }

    /**
     * Generates the character file of the captured image into the given buffer
     * @param buffer
     * @return false when no image was captured
     */
    public synchronized boolean genChar(BufferEnum buffer) {
        if (!initialized || image == null) {
            return false;
        }
        charBuffers.put(buffer, image.clone());
        return true;
    }

    /**
     * Merges B1 and B2 into one model, left in both buffers
     * @return false when a buffer is empty or both do not come from the same finger
     */
    public synchronized boolean regModel() {
        byte[] first = charBuffers.get(BufferEnum.B1);
        byte[] second = charBuffers.get(BufferEnum.B2);
        if (!initialized || first == null || second == null || score(first, second) < MATCH_SCORE) {
            return false;
        }
        charBuffers.put(BufferEnum.B2, first.clone());
        return true;
    }

    /**
     * Stores the buffer in the given page, replacing what the page held
     * @param buffer
     * @param pageId
     * @return false when the buffer is empty or the page does not exist
     */
    public synchronized boolean storChar(BufferEnum buffer, int pageId) {
        byte[] charFile = charBuffers.get(buffer);
        if (!initialized || charFile == null || pageId < 0 || pageId >= PAGE_COUNT) {
            return false;
        }
        pages.put(pageId, charFile.clone());
        return true;
    }

    /**
     * Reads the buffer out of the module
     * @param buffer
     * @return the character file as upper-case hex, or null when the buffer is empty
     */
    public synchronized String upChar(BufferEnum buffer) {
        byte[] charFile = charBuffers.get(buffer);
        if (!initialized || charFile == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder(charFile.length * 2);
        for (byte value : charFile) {
            hex.append(String.format("%02X", value & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Loads a character file given as hex text into the buffer
     * @param buffer
     * @param hexChar
     * @return false when the text is not a non-empty hex string
     */
    public synchronized boolean downChar(BufferEnum buffer, String hexChar) {
        if (!initialized || hexChar == null || hexChar.isEmpty() || hexChar.length() % 2 != 0) {
            return false;
        }
        byte[] charFile = new byte[hexChar.length() / 2];
        for (int i = 0; i < charFile.length; i++) {
            int high = Character.digit(hexChar.charAt(2 * i), 16);
            int low = Character.digit(hexChar.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return false;
            }
            charFile[i] = (byte) ((high << 4) | low);
        }
        charBuffers.put(buffer, charFile);
        return true;
    }

    /**
     * Looks for the buffer in the pages startPage to startPage + pageNum - 1
     * @param buffer
     * @param startPage
     * @param pageNum
     * @return {pageId, score} of the first matching page, or null when none matches
     */
    public synchronized int[] search(BufferEnum buffer, int startPage, int pageNum) {
        byte[] charFile = charBuffers.get(buffer);
        if (!initialized || charFile == null) {
            return null;
        }
        for (int pageId = startPage; pageId < startPage + pageNum; pageId++) {
            byte[] stored = pages.get(pageId);
            if (stored != null) {
                int score = score(charFile, stored);
                if (score >= MATCH_SCORE) {
                    return new int[]{pageId, score};
                }
            }
        }
        return null;
    }

    /**
     * Writes the captured image to a file as an uncompressed 24-bit BMP of one row, one grey
     * pixel per image byte. The stand-in writes the same picture whatever the mode.
     * @param mode
     * @param path
     * @return the number of bytes written, or -1 when there is no image or the file fails
     */
    public synchronized int upImage(int mode, String path) {
        if (!initialized || image == null) {
            return -1;
        }
        int width = image.length;
        int rowSize = (width * 3 + 3) / 4 * 4;
        int fileSize = 54 + rowSize;
        byte[] bmp = new byte[fileSize];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, fileSize);
        putInt(bmp, 10, 54);
        putInt(bmp, 14, 40);
        putInt(bmp, 18, width);
        putInt(bmp, 22, 1);
        bmp[26] = 1;
        bmp[28] = 24;
        putInt(bmp, 34, rowSize);
        for (int i = 0; i < width; i++) {
            bmp[54 + i * 3] = image[i];
            bmp[54 + i * 3 + 1] = image[i];
            bmp[54 + i * 3 + 2] = image[i];
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(bmp);
        } catch (IOException e) {
            return -1;
        }
        return fileSize;
    }

    private static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
        target[offset + 2] = (byte) (value >> 16);
        target[offset + 3] = (byte) (value >> 24);
    }

    /**
     * Percentage of equal bytes at equal positions over the longer character file
     */
    private static int score(byte[] first, byte[] second) {
        int longest = Math.max(first.length, second.length);
        if (longest == 0) {
            return 0;
        }
        int equal = 0;
        for (int i = 0; i < Math.min(first.length, second.length); i++) {
            if (first[i] == second[i]) {
                equal++;
            }
        }
        return equal * 100 / longest;
    }
}
