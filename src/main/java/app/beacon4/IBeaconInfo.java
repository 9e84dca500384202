/*
 * Scan result carrying an iBeacon proximity UUID plus major and minor numbers, comparable with
 * others.
 */
package app.beacon4;

import java.util.UUID;

public interface IBeaconInfo extends Comparable<IBeaconInfo>, BeaconScanResult {
    UUID getProximityUuid();

    int getMajor();

    int getMinor();
}
