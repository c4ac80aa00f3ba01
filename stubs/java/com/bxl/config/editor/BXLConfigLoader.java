/*
 * Stand-in for com.bxl.config.editor.BXLConfigLoader (the printer vendor's SDK, not served by
 * any registry). Only the members the app calls: BXLConfigLoader(Context), openFile, newFile,
 * removeEntry, addEntry, saveFile.
 *
 * It is a real store of printer entries keyed by their logical name, exactly as given. Like the
 * SDK's own configuration file, the entries live in a file of the app's files directory,
 * <filesDir>/bxl_printers.txt, read by openFile, written by newFile and saveFile, and read by the
 * jpos.POSPrinter stand-in when it opens a logical name. One entry a line, tab separated:
 *   logicalName  deviceCategory  productName  deviceBus  address
 */
package com.bxl.config.editor;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BXLConfigLoader {

    private static final String CONFIG_FILE_NAME = "bxl_printers.txt";

    private final File configFile;

    /**
     * Entries by logical name, in the order they were added
     */
    private final Map<String, String[]> entries = new LinkedHashMap<>();

    public BXLConfigLoader(Context context) {
        this.configFile = new File(context.getFilesDir(), CONFIG_FILE_NAME);
    }

    /**
     * Loads the entries of the configuration file
     * @throws IOException when there is no configuration file yet or it cannot be read
     */
    public void openFile() throws IOException {
        List<String> lines = Files.readAllLines(configFile.toPath(), StandardCharsets.UTF_8);
        entries.clear();
        for (String line : lines) {
            String[] fields = line.split("\t", -1);
            if (fields.length == 5) {
                entries.put(fields[0], fields);
            }
        }
    }

    /**
     * Starts a configuration file with no entries
     * @throws IOException when the file cannot be written
     */
    public void newFile() throws IOException {
        entries.clear();
        saveFile();
    }

    /**
     * Removes the entry with this logical name
     * @param logicalName
     * @return true if there was such an entry
     */
    public boolean removeEntry(String logicalName) {
        return entries.remove(logicalName) != null;
    }

    /**
     * Adds a printer entry
     * @throws IllegalArgumentException when an entry with this logical name already exists
     */
    public void addEntry(String logicalName, int deviceCategory, String productName, int deviceBus,
                         String address) {
        if (entries.containsKey(logicalName)) {
            throw new IllegalArgumentException("The logical name " + logicalName + " already exists");
        }
        entries.put(logicalName, new String[]{logicalName, String.valueOf(deviceCategory), productName,
                String.valueOf(deviceBus), address});
    }

    /**
     * Writes the entries to the configuration file
     * @throws IOException when the file cannot be written
     */
    public void saveFile() throws IOException {
        List<String> lines = new ArrayList<>();
        for (String[] fields : entries.values()) {
            lines.add(String.join("\t", fields));
        }
        configFile.getParentFile().mkdirs();
        Files.write(configFile.toPath(), lines, StandardCharsets.UTF_8);
    }
}
