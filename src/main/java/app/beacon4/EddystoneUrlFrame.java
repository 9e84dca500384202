/*
 * Scan result extended with Eddystone namespace and instance ids, frame type, transmit power
 * level, URL and signal info.
 */
package app.beacon4;

import beacondata.SignalInfo;

public interface EddystoneUrlFrame extends Comparable<EddystoneUrlFrame>, BeaconScanResult {
    String getNamespaceId();

    String getInstanceId();

    String getFrameType();

    String getTxPowerLevel();

    String getUrl();

    SignalInfo getSignalInfo();
}
