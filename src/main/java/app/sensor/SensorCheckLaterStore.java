package app.sensor;

/**
 * The user's "check later" choice for the lone-worker sensor self-check, and the period the check
 * is due in.
 */
public interface SensorCheckLaterStore {
    boolean isSensorCheckLater();

    void markSensorCheckLater();

    void clearSensorCheckLater();

    /** The self-check period in seconds. */
    long getTimestamp();
}
