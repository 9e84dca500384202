// Stand-in for the vendor BLE proximity SDK (not served by a registry): the manager's scan settings. Short field names as some files use them: a filters,
// b scan mode, c scan period, e activity check.
package proximity.config;

import java.util.ArrayList;
import java.util.List;

public class ScanConfiguration {
    public static class Settings {
        public final List<Object> a = new ArrayList<>();
        public int b = 0;
        public ScanPeriod c = new ScanPeriod(ScanPeriod.c, 0L);
        public Object e;

        public int getScanMode() { return b; }
        public void setScanMode(int mode) { b = mode; }

        public MonitorPeriod getMonitorPeriod() { return new MonitorPeriod(c); }
        public void setMonitorPeriod(MonitorPeriod period) { c = period.period; }
    }
}
