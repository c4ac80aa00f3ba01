/*
 * Stand-in for the app's back-end (the real one cannot be had here): a small HTTP server on
 * 127.0.0.1 that answers the app's JSON protocol from seed data and keeps what the app posts.
 *
 *   java -cp <classes>:gson-2.8.9.jar backend.BackendServer [port] [seedFile]
 *
 * port 0 takes a free port; the default is 8089 and stubs/backend-seed.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests: POST with body {"PriletoParameters": {...}} (the image uploads: multipart/form-data).
 * Answers: {"PriletoResponse": {"code": 0, "message": "..."}, "PriletoResult": [...]}, code 0 on
 * success, another code and a message on failure. The endpoint is the last two parts of the
 * path ("Controller/action"), so any prefix before it (e.g. the events base URL's) is accepted.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_SEED = "stubs/backend-seed.json";

    static final int SUCCESS = 0;
    static final int INVALID_CREDENTIALS = 1;
    static final int INVALID_REQUEST = 2;
    static final int SERVER_ERROR = 3;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendData data;
    private volatile boolean logRequests;

    private BackendServer(int port, String seedPath) throws IOException {
        data = new BackendData(seedPath);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", new Handler());
    }

    /**
     * Starts a server on 127.0.0.1 (port 0: a free port) with the data of the seed file.
     */
    public static BackendServer start(int port, String seedPath) throws IOException {
        BackendServer backendServer = new BackendServer(port, seedPath);
        backendServer.server.start();
        return backendServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Base URL of the app's API on this server, e.g. http://127.0.0.1:8089/.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Citations received (sync, Citation/saveCitationsInBulk) as the app sent them.
     */
    public List<JsonObject> getCitations() {
        return data.citations();
    }

    /**
     * Traffic records (check entry / exit) received.
     */
    public List<JsonObject> getTraffic() {
        return data.traffic();
    }

    /**
     * Images received, by file name (the part name when it has none).
     */
    public Map<String, byte[]> getImages() {
        return data.images();
    }

    public List<JsonObject> getEvents() {
        return data.events();
    }

    /**
     * Error reports (events with a stack trace) received.
     */
    public List<JsonObject> getErrorReports() {
        return data.errorReports();
    }

    /**
     * The PriletoParameters of each request to an endpoint such as "Device/notifyDevicePosition"
     * (for a multipart upload: its text fields and the names of its files).
     */
    public List<JsonObject> getRequests(String endpoint) {
        return data.requests(endpoint);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String seedPath = args.length > 1 ? args[1] : DEFAULT_SEED;
        final BackendServer backendServer = start(port, seedPath);
        backendServer.logRequests = true;
        Runtime.getRuntime().addShutdownHook(new Thread(backendServer::stop));
        System.out.println("backend listening on " + backendServer.getBaseUrl());
        System.out.flush();
    }

    // ------------------------------------------------------------------ Endpoints

    private JsonObject handle(String endpoint, JsonObject parameters) {
        switch (endpoint) {
            case "Access/validateAccessFromADevice":
                return validateAccess(parameters);
            case "Synchronize/synchronizeDevice":
                return synchronizeDevice(parameters);
            case "Citation/getCitationsForDevice":
                return getCitationsForDevice(parameters);
            case "Citation/saveCitationsInBulk":
                return saveCitations(BackendData.array(parameters, "Citation"));
            case "Traffic/saveTrafficInBulk":
                return saveTraffic(BackendData.array(parameters, "Traffic"));
            case "Events/registerEvents":
                return registerEvents(parameters);
            default:
                // Device/notifyDevicePosition, UsersActivity/saveOfficerActivity and the like:
                // kept (see getRequests) and acknowledged
                return answer(SUCCESS, "Received", new JsonArray());
        }
    }

    /**
     * Access: {"access_type_id": 1, "username", "password"} | {2, "pincode"} |
     * {3, "fingerprint_owner_id"}, with "device_serial" and, after a first sync,
     * "last_synchronize_date". Answers one LoginResponse {accessInfo{userInfo}, deviceData}.
     */
    private JsonObject validateAccess(JsonObject parameters) {
        JsonObject access = BackendData.object(parameters, "Access");
        int accessType = BackendData.integer(access, "access_type_id", 0);
        if (accessType < 1 || accessType > 3) {
            return answer(INVALID_REQUEST, "Unknown access type", new JsonArray());
        }
        JsonObject user = data.findUser(access);
        if (user == null) {
            String message = accessType == 1 ? "Invalid user name or password"
                    : accessType == 2 ? "Invalid pincode" : "The fingerprint does not belong to any user";
            return answer(INVALID_CREDENTIALS, message, new JsonArray());
        }
        JsonObject accessInfo = new JsonObject();
        accessInfo.add("userInfo", BackendData.userInfo(user));
        JsonObject loginResponse = new JsonObject();
        loginResponse.add("accessInfo", accessInfo);
        loginResponse.add("deviceData", data.deviceData(BackendData.string(access, "device_serial"),
                BackendData.string(access, "last_synchronize_date")));
        JsonArray result = new JsonArray();
        result.add(loginResponse);
        return answer(SUCCESS, "Access granted", result);
    }

    /**
     * Synchronize: {"device_serial", "citations": {"Citation": [...]}, "traffic": {"Traffic": [...]}}.
     * Keeps the citations and traffic; answers one SyncResponse {deviceData}.
     */
    private JsonObject synchronizeDevice(JsonObject parameters) {
        JsonObject synchronize = BackendData.object(parameters, "Synchronize");
        JsonArray citations = BackendData.array(BackendData.object(synchronize, "citations"), "Citation");
        JsonArray trafficRecords = BackendData.array(BackendData.object(synchronize, "traffic"), "Traffic");
        for (JsonElement citation : citations) {
            if (citation.isJsonObject()) {
                data.saveCitation(citation.getAsJsonObject());
            }
        }
        for (JsonElement trafficRecord : trafficRecords) {
            if (trafficRecord.isJsonObject()) {
                data.saveTraffic(trafficRecord.getAsJsonObject());
            }
        }
        String serial = BackendData.string(synchronize, "device_serial");
        String since = BackendData.string(synchronize, "last_synchronize_date");
        JsonObject syncResponse = new JsonObject();
        syncResponse.add("deviceData", data.deviceData(serial, since != null ? since : data.lastDataSentTo(serial)));
        JsonArray result = new JsonArray();
        result.add(syncResponse);
        return answer(SUCCESS, "Device synchronized: " + citations.size() + " citations, "
                + trafficRecords.size() + " traffic records received", result);
    }

    /**
     * Citation: {"filter", "page", "limit", "business_id"}; answers the Citation beans whose
     * number contains the filter.
     */
    private JsonObject getCitationsForDevice(JsonObject parameters) {
        JsonObject search = BackendData.object(parameters, "Citation");
        JsonArray found = data.searchCitations(BackendData.string(search, "filter"),
                BackendData.integer(search, "page", 1), BackendData.integer(search, "limit", 0));
        return answer(SUCCESS, found.size() + " citations found", found);
    }

    private JsonObject saveCitations(JsonArray citations) {
        for (JsonElement citation : citations) {
            if (citation.isJsonObject()) {
                data.saveCitation(citation.getAsJsonObject());
            }
        }
        return answer(SUCCESS, citations.size() + " citations saved", new JsonArray());
    }

    private JsonObject saveTraffic(JsonArray trafficRecords) {
        for (JsonElement trafficRecord : trafficRecords) {
            if (trafficRecord.isJsonObject()) {
                data.saveTraffic(trafficRecord.getAsJsonObject());
            }
        }
        return answer(SUCCESS, trafficRecords.size() + " traffic records saved", new JsonArray());
    }

    /**
     * Events: {"object": [ {imei, events_type_id, user_id, platform_id, event_date} or an error
     * report {..., stacktrace, error_message} ]}.
     */
    private JsonObject registerEvents(JsonObject parameters) {
        JsonArray events = BackendData.array(BackendData.object(parameters, "Events"), "object");
        for (JsonElement event : events) {
            if (event.isJsonObject()) {
                data.saveEvent(event.getAsJsonObject());
            }
        }
        return answer(SUCCESS, events.size() + " events registered", new JsonArray());
    }

    /**
     * Image upload (multipart/form-data): keeps every file part; the text parts
     * (citation_number, number_of_images, ...) and the file names go to getRequests.
     */
    private JsonObject uploadImages(String endpoint, List<MultipartParser.Part> parts) {
        JsonObject fields = new JsonObject();
        JsonArray fileNames = new JsonArray();
        for (MultipartParser.Part part : parts) {
            if (part.isFile()) {
                String name = part.fileName.isEmpty() ? part.name : part.fileName;
                data.saveImage(name, part.content);
                fileNames.add(name);
            } else if (part.name != null) {
                fields.addProperty(part.name, part.text());
            }
        }
        fields.add("files", fileNames);
        data.saveRequest(endpoint, fields);
        return answer(SUCCESS, fileNames.size() + " images stored", new JsonArray());
    }

    private static JsonObject answer(int code, String message, JsonArray result) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("PriletoResponse", status);
        answer.add("PriletoResult", result);
        return answer;
    }

    // ------------------------------------------------------------------ HTTP

    /**
     * "Controller/action" from a path such as /Access/validateAccessFromADevice or
     * /events/api/Events/registerEvents.
     */
    static String endpointOf(String path) {
        String[] segments = path.replaceAll("^/+|/+$", "").split("/+");
        if (segments.length < 2) {
            return segments.length == 1 ? segments[0] : "";
        }
        return segments[segments.length - 2] + "/" + segments[segments.length - 1];
    }

    private class Handler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String endpoint = endpointOf(exchange.getRequestURI().getPath());
                JsonObject answer;
                int status = 200;
                if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    status = 405;
                    answer = answer(INVALID_REQUEST, "Only POST is served", new JsonArray());
                } else {
                    answer = answerFor(endpoint, exchange);
                }
                if (logRequests) {
                    System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                            + " -> " + answer.getAsJsonObject("PriletoResponse").get("code"));
                }
                send(exchange, status, answer);
            } catch (RuntimeException e) {
                send(exchange, 500, answer(SERVER_ERROR, "Server error: " + e, new JsonArray()));
            } finally {
                exchange.close();
            }
        }

        private JsonObject answerFor(String endpoint, HttpExchange exchange) throws IOException {
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
            if (type.startsWith("multipart/form-data")) {
                String boundary = MultipartParser.boundaryOf(contentType);
                if (boundary == null) {
                    return answer(INVALID_REQUEST, "Multipart body without boundary", new JsonArray());
                }
                return uploadImages(endpoint, MultipartParser.parse(body, boundary));
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                // RequestParams without files comes as a form: kept as its fields
                JsonObject fields = formFields(new String(body, StandardCharsets.UTF_8));
                fields.add("files", new JsonArray());
                data.saveRequest(endpoint, fields);
                return answer(SUCCESS, "0 images stored", new JsonArray());
            }
            JsonObject parameters;
            try {
                JsonElement request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (!request.isJsonObject() || !request.getAsJsonObject().has("PriletoParameters")
                        || !request.getAsJsonObject().get("PriletoParameters").isJsonObject()) {
                    return answer(INVALID_REQUEST, "The request has no PriletoParameters", new JsonArray());
                }
                parameters = request.getAsJsonObject().getAsJsonObject("PriletoParameters");
            } catch (JsonParseException | IllegalStateException e) {
                return answer(INVALID_REQUEST, "The request is not valid JSON", new JsonArray());
            }
            data.saveRequest(endpoint, parameters);
            return BackendServer.this.handle(endpoint, parameters);
        }

        private void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
            byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static JsonObject formFields(String form) throws IOException {
        JsonObject fields = new JsonObject();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            fields.addProperty(name, value);
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
