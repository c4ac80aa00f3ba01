/*
 * Stand-in for the app's back-end (the real one cannot be had here): reads the
 * multipart/form-data bodies the app posts with android-async-http's RequestParams
 * (text fields and image files) when it uploads citation photos.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a multipart/form-data body into its parts.
 */
final class MultipartParser {

    /**
     * One part of the body: its field name, the file name when it is a file, and its bytes.
     */
    static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] content;

        Part(String name, String fileName, String contentType, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.content = content;
        }

        boolean isFile() {
            return fileName != null;
        }

        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    private MultipartParser() {
    }

    /**
     * The boundary parameter of a Content-Type header, or null when there is none,
     * e.g. "multipart/form-data; boundary=AbC" gives "AbC".
     */
    static String boundaryOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String value = p.substring("boundary=".length()).trim();
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    /**
     * Parts between "--boundary" delimiters, up to the closing "--boundary--".
     */
    static List<Part> parse(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int afterDelimiter = position + delimiter.length;
            // "--" right after a delimiter closes the body
            if (afterDelimiter + 1 < body.length && body[afterDelimiter] == '-' && body[afterDelimiter + 1] == '-') {
                break;
            }
            int headersStart = skipLineEnd(body, afterDelimiter);
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int contentStart;
            if (headersEnd < 0 || headersEnd > next) {
                headersEnd = next;
                contentStart = next;
            } else {
                contentStart = headersEnd + 4;
            }
            // the content ends before the CRLF that precedes the next delimiter
            int contentEnd = next;
            if (contentEnd - 2 >= contentStart && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
                contentEnd -= 2;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = null;
            String fileName = null;
            String contentType = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if ("content-disposition".equals(header)) {
                    name = dispositionParameter(value, "name");
                    fileName = dispositionParameter(value, "filename");
                } else if ("content-type".equals(header)) {
                    contentType = value;
                }
            }
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            parts.add(new Part(name, fileName, contentType, content));
            position = next;
        }
        return parts;
    }

    /**
     * A parameter of a Content-Disposition value, e.g. name from
     * form-data; name="citation_image_31001_0"; filename="citation_image_31001_0.jpg".
     */
    private static String dispositionParameter(String disposition, String parameter) {
        for (String param : disposition.split(";")) {
            String p = param.trim();
            int equals = p.indexOf('=');
            if (equals > 0 && p.substring(0, equals).trim().equalsIgnoreCase(parameter)) {
                String value = p.substring(equals + 1).trim();
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] body, int from) {
        int i = from;
        while (i < body.length && (body[i] == ' ' || body[i] == '\t')) {
            i++;
        }
        if (i + 1 < body.length && body[i] == '\r' && body[i + 1] == '\n') {
            return i + 2;
        }
        if (i < body.length && body[i] == '\n') {
            return i + 1;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
