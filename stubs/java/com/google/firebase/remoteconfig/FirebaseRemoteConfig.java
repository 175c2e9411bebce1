// Stand-in for Firebase Remote Config (not served by the package registry), written from this project's callers.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Remote Config client. The server is replaced by a JSON object of values in the file named by
 * the system property {@value #VALUES_PROPERTY}; without it the fetch fails as offline. Active
 * (fetched) values win over the defaults.
 */
public class FirebaseRemoteConfig {

    /** System property naming the JSON file that stands in for the Remote Config server. */
    public static final String VALUES_PROPERTY = "remoteconfig.values";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads a {@code <defaultsMap>} XML resource into the defaults. */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        XmlResourceParser parser = null;
        try {
            parser = currentApplication().getResources().getXml(resourceId);
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG) {
                    String tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    } else if ("key".equals(tag)) {
                        key = parser.nextText();
                    } else if ("value".equals(tag)) {
                        value = parser.nextText();
                    }
                } else if (event == XmlResourceParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        defaults.put(key, value == null ? "" : value);
                    }
                }
                event = parser.next();
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /** Accepts the settings; the stand-in does not throttle fetches. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads the stand-in server's JSON file and activates its values. Fails as offline when the
     * property is unset or the file cannot be read; the active values then stay as they were.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(VALUES_PROPERTY);
        if (path == null || path.isEmpty()) {
            return Tasks.forException(new IOException("Offline: no Remote Config values ("
                    + VALUES_PROPERTY + " is not set)"));
        }
        Map<String, String> fetched = new HashMap<>();
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                // Non-string values (numbers, booleans, arrays) are kept as their JSON text.
                fetched.put(key, value instanceof String ? (String) value : String.valueOf(value));
            }
        } catch (Exception e) {
            return Tasks.forException(new IOException("Offline: cannot read Remote Config values from "
                    + path, e));
        }
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(true);
    }

    /** True for "true" or "1" (any case); false otherwise. */
    public boolean getBoolean(String key) {
        String value = getString(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** The active value, else the default, else "". */
    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /** The value as a long, or 0 when absent or not a number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The current application, found through android.app.ActivityThread. */
    private static Application currentApplication() throws Exception {
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null);
    }
}
