package app.listeners;

/**
 * Receives text messages and numeric results with data, and reports whether it is active.
 */
public interface Listener {
    void setStatusText(String currentMessage);

    void showMessage(int result, String data);

    default boolean isActive() { return true; }
}
