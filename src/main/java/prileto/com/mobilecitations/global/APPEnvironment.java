package prileto.com.mobilecitations.global;

import prileto.com.mobilecitations.App;
import prileto.com.mobilecitations.R;

/**
 * Builds the back-end addresses. The base address comes from the string resources api_base_url
 * (services) and events_base_url (events); the Java system property "backend.url", when given,
 * replaces both, so a run can point the app at another server.
 */
public class APPEnvironment {

    public static final String BACKEND_URL_PROPERTY = "backend.url";

    /**
     * Address of a service, e.g. createURL("Access/validateAccessFromADevice").
     */
    public static String createURL(String service) {
        return getBaseURL(R.string.api_base_url) + service;
    }

    /**
     * Address of a service of the events server, e.g. createReactiveEventsURL("Events/registerEvents").
     */
    public static String createReactiveEventsURL(String service) {
        return getBaseURL(R.string.events_base_url) + service;
    }

    /**
     * The property wins over the resource; the base always ends with "/".
     */
    private static String getBaseURL(int baseURLResource) {
        String baseURL = System.getProperty(BACKEND_URL_PROPERTY);

        if (baseURL == null || baseURL.isEmpty()) {
            baseURL = App.getContext().getString(baseURLResource);
        }

        return baseURL.endsWith("/") ? baseURL : baseURL + "/";
    }
}
