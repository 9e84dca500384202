// Stand-in for the vendor BLE proximity SDK (not served by a registry): told of the iBeacons found, once per scan period.
package proximity.listeners;

import app.beacon4.IBeaconInfo;
import java.util.List;

public abstract class ScanCallback {
    public void onScanResults(List<IBeaconInfo> beacons) {}

    public void onScanResult(IBeaconInfo beacon) {}
}
