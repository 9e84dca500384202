package app.config;

import io.reactivex.Observable;

/**
 * The server's configuration values for this client (key = the tag in the server record), as the
 * app reads them; ServiceHub hands out its server config manager for this type.
 */
public interface PreferenceStore extends events.ServiceHandle {
    String getConfig(String key);

    int getServerId();

    void setServerId(int id);

    long getSyncPeriod();

    /** The zones the server lists ("zones" config). */
    java.util.List<?> getZones();

    /** The zone keys to sync: the server's zones; empty when it lists none. */
    default java.util.Collection<?> getSyncKeys() { return getZones(); }

    /** Whether the server allows the lone-worker mode, now and on each change. */
    Observable<Boolean> observeFlags();

    default String getString(String key) { return getConfig(key); }

    default String getString(String key, String defaultValue) {
        String value = getConfig(key);
        return value != null ? value : defaultValue;
    }

    default String readString(String key) { return getConfig(key); }

    default String stringValue(String key) { return getConfig(key); }

    /** Null when the server sent no value. */
    default Boolean getBoolean(String key) {
        String value = getConfig(key);
        return value == null ? null : "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    default long getLong() { return getSyncPeriod(); }

    default Observable<Boolean> observe() { return observeFlags(); }
}
