package app.listeners;

/**
 * Receives text messages and numeric results with data, and reports whether it is active.
 */
public interface Listener {
    void onMessage(String currentMessage);

    void onResult(int result, String data);

    boolean isActive();
}
