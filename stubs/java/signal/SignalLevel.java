// Stand-in for the vendor BLE proximity SDK (not served by a registry): how strong a beacon's signal is.
package signal;

public enum SignalLevel {
    WEAK, MEDIUM, STRONG;

    /** Above -70 dBm strong, above -85 medium, else weak. */
    public static SignalLevel fromRssi(int rssi) {
        return rssi > -70 ? STRONG : rssi > -85 ? MEDIUM : WEAK;
    }
}
