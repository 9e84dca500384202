package movementconfig;

/** No-movement settings: seconds without movement before the alarm. */
public class MovementConfig {
    public final long intervalSeconds;

    public MovementConfig(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }
}
