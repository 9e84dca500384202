// Stand-in for the vendor BLE proximity SDK (not served by a registry): how long one scan (and the pause after it) lasts, in milliseconds.
package proximity.config;

public class ScanPeriod {
    /** Shortest active and passive periods. */
    public static final long c = 3000L;
    public static final long d = 2000L;

    public final long activePeriod;
    public final long passivePeriod;

    public ScanPeriod(long activePeriod, long passivePeriod) {
        this.activePeriod = activePeriod;
        this.passivePeriod = passivePeriod;
    }

    @Override
    public String toString() {
        return "ScanPeriod(active=" + activePeriod + ", passive=" + passivePeriod + ")";
    }
}
