package app.connection2;

public interface EventHandler {
    void onStart();
    /**
     * Takes a level, flags and a variable list of arguments for one log entry.
     */
    void logEvent(int logLevel, int flags, Object... args);
}
