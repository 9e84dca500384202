/*
 * The three beacon kinds a scan result reports through getType.
 */
package app.beacon4;

public enum BeaconType {
    IBEACON,
    EDDYSTONE,
    KONTAKT_SECURE
}
