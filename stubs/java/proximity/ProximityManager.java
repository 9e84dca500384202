// Stand-in for the vendor BLE proximity SDK (not served by a registry): connects, scans for iBeacons and hands each scan period's beacons to the listener.
// Short names as some files call them: a connect, b start, c restart, d scanning?, e settings,
// f set the listener, g stop.
package proximity;

import proximity.listeners.ScanCallback;

public interface ProximityManager {
    void connect(OnServiceReadyListener listener);
    void disconnect();
    boolean isConnected();
    void startScanning();
    void restartScanning();
    void stopScanning();
    boolean isScanning();
    Object configuration();
    void setBeaconListener(ScanCallback listener);

    default void a(OnServiceReadyListener listener) { connect(listener); }
    default void b() { startScanning(); }
    default void c() { restartScanning(); }
    default boolean d() { return isScanning(); }
    default Object e() { return configuration(); }
    default void f(ScanCallback listener) { setBeaconListener(listener); }
    default void g() { stopScanning(); }
}
