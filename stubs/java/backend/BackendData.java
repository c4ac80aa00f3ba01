/*
 * Stand-in for the app's back-end (the real one cannot be had here): the data it serves,
 * read from a seed file (users, device, store, violations, citation types, business
 * configuration, store locations, vehicles, homes or businesses, violators), and what the
 * app posts to it (citations, traffic, images, events, error reports), kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Seed data and stored posts. Every method answers with the JSON names of the app's beans
 * (UserInfo, DevicePrimaryInfo, StorePrimaryInfo, Violation, CitationType, StoreLocations,
 * BusinessConfiguration, Vehicle, BusinessOrHouseInfo, Violator, Citation).
 */
final class BackendData {

    /**
     * Dates the server gives out and reads back (last_sync_date, last_synchronize_date).
     */
    static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Keys of a seed user that only the server knows; they are left out of the userInfo it sends.
     */
    private static final String[] CREDENTIAL_KEYS = {"username", "password", "pincode"};

    private final JsonObject seed;

    /**
     * When the seed's vehicles, homes or businesses and violators were last changed. The app adds
     * the counts it receives to the rows it already has, so a device that synchronized after this
     * date gets those lists empty instead of counted twice.
     */
    private final Date dataDate;

    /**
     * Citations as the app sent them (CitationDataRequest), one per citation number; the
     * citation_id the server gives is the position in this list plus one.
     */
    private final List<JsonObject> citations = new ArrayList<>();
    private final List<JsonObject> traffic = new ArrayList<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> errorReports = new ArrayList<>();
    /**
     * Parameters of every request, by endpoint ("Controller/action").
     */
    private final Map<String, List<JsonObject>> requests = new HashMap<>();
    /**
     * When each device serial last got its device data.
     */
    private final Map<String, Date> lastDataSentBySerial = new HashMap<>();

    BackendData(String seedPath) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        dataDate = parseDate(string(seed, "data_date"));
    }

    // ------------------------------------------------------------------ Access

    /**
     * The seed user the access parameters name: user name and password (access type 1), pincode
     * (2) or fingerprint owner, the user id (3); null when none matches.
     */
    synchronized JsonObject findUser(JsonObject access) {
        int accessType = integer(access, "access_type_id", 0);
        for (JsonElement element : array(seed, "users")) {
            JsonObject user = element.getAsJsonObject();
            switch (accessType) {
                case 1:
                    if (string(access, "username") != null
                            && string(access, "username").trim().equalsIgnoreCase(string(user, "username"))
                            && string(user, "password") != null
                            && string(user, "password").equals(string(access, "password"))) {
                        return user;
                    }
                    break;
                case 2:
                    if (string(user, "pincode") != null && string(user, "pincode").equals(string(access, "pincode"))) {
                        return user;
                    }
                    break;
                case 3:
                    if (access.has("fingerprint_owner_id")
                            && integer(user, "user_id", -1) == integer(access, "fingerprint_owner_id", -2)) {
                        return user;
                    }
                    break;
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * UserInfo of a seed user: the user without its credentials.
     */
    static JsonObject userInfo(JsonObject user) {
        JsonObject userInfo = user.deepCopy();
        for (String key : CREDENTIAL_KEYS) {
            userInfo.remove(key);
        }
        return userInfo;
    }

    // ------------------------------------------------------------------ Device data

    /**
     * DeviceData for the device with this serial. lastSynchronizeDate is the date the device
     * gave (null when it gave none): the vehicles, homes or businesses and violators go out only
     * when it is missing or older than the seed's data date.
     */
    synchronized JsonObject deviceData(String serial, String lastSynchronizeDate) {
        Date now = new Date();
        String nowText = format(now);
        Date since = parseDate(lastSynchronizeDate);
        boolean sendCountedLists = since == null || dataDate == null || since.before(dataDate);

        JsonObject device = deviceFor(serial);
        device.addProperty("sequence_number", String.valueOf(sequenceNumber(device)));
        device.addProperty("last_sync_date", nowText);

        JsonObject storeConfiguration = new JsonObject();
        storeConfiguration.add("storePrimaryInfo", object(seed, "store").deepCopy());
        storeConfiguration.add("violations", array(seed, "violations").deepCopy());

        JsonObject deviceData = new JsonObject();
        deviceData.add("devicePrimaryInfo", device);
        deviceData.add("storeConfiguration", storeConfiguration);
        deviceData.add("citation_type", array(seed, "citation_types").deepCopy());
        deviceData.add("vehicles", sendCountedLists ? array(seed, "vehicles").deepCopy() : new JsonArray());
        deviceData.add("home", sendCountedLists ? array(seed, "homes_or_businesses").deepCopy() : new JsonArray());
        deviceData.add("businessConfiguration", array(seed, "business_configuration").deepCopy());
        deviceData.add("storeLocations", array(seed, "store_locations").deepCopy());
        deviceData.add("violators", sendCountedLists ? array(seed, "violators").deepCopy() : new JsonArray());
        deviceData.addProperty("sync_last_date", nowText);

        lastDataSentBySerial.put(serial == null ? "" : serial, now);
        return deviceData;
    }

    /**
     * When this device serial last got its device data from this server, as the server writes
     * dates; null when it never did.
     */
    synchronized String lastDataSentTo(String serial) {
        Date date = lastDataSentBySerial.get(serial == null ? "" : serial);
        return date == null ? null : format(date);
    }

    /**
     * The seed device with this serial. A serial the seed does not list gets the seed's first
     * device, under the serial it gave (this server serves a single store and registers the
     * handheld on its first access).
     */
    private JsonObject deviceFor(String serial) {
        JsonArray devices = array(seed, "devices");
        for (JsonElement element : devices) {
            if (serial != null && serial.equals(string(element.getAsJsonObject(), "serial"))) {
                return element.getAsJsonObject().deepCopy();
            }
        }
        JsonObject device = devices.get(0).getAsJsonObject().deepCopy();
        if (serial != null && !serial.isEmpty()) {
            device.addProperty("serial", serial);
        }
        return device;
    }

    /**
     * The device's citation sequence: the seed's, or the highest one in the citation numbers
     * the device has sent (a number is the device id, a dash and the sequence, e.g. 3-1001 is
     * device 3, sequence 1001).
     */
    private long sequenceNumber(JsonObject device) {
        long sequence = parseLong(string(device, "sequence_number"), 0);
        String deviceId = string(device, "device_id");
        for (JsonObject citation : citations) {
            String number = string(citation, "citation_number");
            if (deviceId != null && deviceId.equals(string(citation, "device_id"))
                    && number != null && number.startsWith(deviceId + "-")) {
                sequence = Math.max(sequence, parseLong(number.substring(deviceId.length() + 1), 0));
            }
        }
        return sequence;
    }

    // ------------------------------------------------------------------ Posts kept

    /**
     * Keeps a citation as sent (CitationDataRequest); one sent again under the same number
     * replaces the first.
     */
    synchronized void saveCitation(JsonObject citation) {
        String number = string(citation, "citation_number");
        for (int i = 0; i < citations.size(); i++) {
            if (number != null && number.equals(string(citations.get(i), "citation_number"))) {
                citations.set(i, citation.deepCopy());
                return;
            }
        }
        citations.add(citation.deepCopy());
    }

    synchronized void saveTraffic(JsonObject trafficRecord) {
        traffic.add(trafficRecord.deepCopy());
    }

    synchronized void saveImage(String name, byte[] content) {
        images.put(name, content.clone());
    }

    /**
     * An event, or an error report when it carries a stack trace or the error event type (6).
     */
    synchronized void saveEvent(JsonObject event) {
        if (event.has("stacktrace") || integer(event, "events_type_id", 0) == 6) {
            errorReports.add(event.deepCopy());
        } else {
            events.add(event.deepCopy());
        }
    }

    synchronized void saveRequest(String endpoint, JsonObject parameters) {
        List<JsonObject> list = requests.get(endpoint);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(endpoint, list);
        }
        list.add(parameters.deepCopy());
    }

    // ------------------------------------------------------------------ Citation search

    /**
     * Stored citations whose number contains the filter (any case), in the form of the app's
     * Citation bean, one page of limit results (page counts from 1; limit 0 or less: all).
     */
    synchronized JsonArray searchCitations(String filter, int page, int limit) {
        String needle = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (int i = 0; i < citations.size(); i++) {
            String number = string(citations.get(i), "citation_number");
            if (number != null && number.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(asCitation(citations.get(i), i + 1));
            }
        }
        int from = limit > 0 ? Math.max(0, page - 1) * limit : 0;
        int to = limit > 0 ? Math.min(found.size(), from + limit) : found.size();
        JsonArray result = new JsonArray();
        for (int i = from; i < to; i++) {
            result.add(found.get(i));
        }
        return result;
    }

    /**
     * A citation as sent (CitationDataRequest: ids) turned into the Citation bean's form: the
     * citation type, violations, store location and store in full from the seed.
     */
    private JsonObject asCitation(JsonObject sent, int serverId) {
        JsonObject citation = new JsonObject();
        citation.addProperty("citation_id", sent.has("citation_id") && !sent.get("citation_id").isJsonNull()
                ? integer(sent, "citation_id", serverId) : serverId);
        citation.addProperty("number", string(sent, "citation_number"));
        copy(sent, citation, "document_type");
        copy(sent, citation, "location_lat");
        copy(sent, citation, "location_lng");
        copy(sent, citation, "citation_date");
        copy(sent, citation, "status_id");
        copy(sent, citation, "citation_severity_id");
        copy(sent, citation, "extra_details");
        copy(sent, citation, "violator");
        copy(sent, citation, "vehicle");
        copy(sent, citation, "home_or_business");
        JsonObject citationType = findById(array(seed, "citation_types"), "citation_type_id", integer(sent, "citation_type_id", 0));
        if (citationType != null) {
            citation.add("citation_type", citationType);
        }
        JsonArray violations = new JsonArray();
        for (JsonElement element : array(sent, "violations")) {
            JsonObject relation = element.getAsJsonObject();
            JsonObject violation = findById(array(seed, "violations"), "violation_id", integer(relation, "violation_id", 0));
            if (violation != null) {
                JsonObject dataType = violation.getAsJsonObject("ViolationDataType");
                if (dataType != null && relation.has("violation_data_value")) {
                    dataType.add("values", relation.get("violation_data_value"));
                }
                violations.add(violation);
            }
        }
        citation.add("violations", violations);
        JsonObject storeLocation = findById(array(seed, "store_locations"), "store_locations_id", integer(sent, "store_locations_id", 0));
        if (storeLocation != null) {
            citation.add("store_location", storeLocation);
        }
        citation.add("store", object(seed, "store").deepCopy());
        citation.addProperty("officerID", integer(sent, "user_id", 0));
        return citation;
    }

    // ------------------------------------------------------------------ Read access for tests

    synchronized List<JsonObject> citations() {
        return copies(citations);
    }

    synchronized List<JsonObject> traffic() {
        return copies(traffic);
    }

    synchronized Map<String, byte[]> images() {
        Map<String, byte[]> copy = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> entry : images.entrySet()) {
            copy.put(entry.getKey(), entry.getValue().clone());
        }
        return Collections.unmodifiableMap(copy);
    }

    synchronized List<JsonObject> events() {
        return copies(events);
    }

    synchronized List<JsonObject> errorReports() {
        return copies(errorReports);
    }

    synchronized List<JsonObject> requests(String endpoint) {
        List<JsonObject> list = requests.get(endpoint);
        return copies(list == null ? Collections.<JsonObject>emptyList() : list);
    }

    // ------------------------------------------------------------------ JSON helpers

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject object : list) {
            copy.add(object.deepCopy());
        }
        return Collections.unmodifiableList(copy);
    }

    private static JsonObject findById(JsonArray array, String idKey, int id) {
        for (JsonElement element : array) {
            if (integer(element.getAsJsonObject(), idKey, id - 1) == id) {
                return element.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject to, String key) {
        if (from.has(key)) {
            to.add(key, from.get(key).deepCopy());
        }
    }

    static JsonObject object(JsonObject parent, String key) {
        JsonElement element = parent == null ? null : parent.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    static JsonArray array(JsonObject parent, String key) {
        JsonElement element = parent == null ? null : parent.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    static String string(JsonObject parent, String key) {
        JsonElement element = parent == null ? null : parent.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    /**
     * A number or a numeric string ("3" and 3 alike); the fallback for anything else.
     */
    static int integer(JsonObject parent, String key, int fallback) {
        String value = string(parent, key);
        return (int) parseLong(value, fallback);
    }

    private static long parseLong(String value, long fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return fallback;
            }
        }
    }

    static String format(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    private static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
