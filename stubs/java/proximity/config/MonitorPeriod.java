// Stand-in for the vendor BLE proximity SDK (not served by a registry): the scan period when the app only monitors (3 s scans, no pause).
package proximity.config;

public final class MonitorPeriod {
    public static final MonitorPeriod DEFAULT = new MonitorPeriod(new ScanPeriod(ScanPeriod.c, 0L));

    public final ScanPeriod period;

    public MonitorPeriod(ScanPeriod period) {
        this.period = period;
    }
}
