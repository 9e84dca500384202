// Stand-in for the vendor BLE proximity SDK (not served by a registry): a found iBeacon, with the short names some files call: F0 proximity UUID, q major,
// l minor, n RSSI, t how often it was received in the period.
package l4;

import app.beacon4.IBeaconInfo;
import java.util.UUID;

public interface b_2 extends IBeaconInfo {
    default UUID F0() { return getProximityUuid(); }
    default int q() { return getMajor(); }
    default int l() { return getMinor(); }
    default int n() { return getRssi(); }
    default int t() { return getReceivedCount(); }
}
