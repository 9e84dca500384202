// Stand-in for the vendor BLE proximity SDK (not served by a registry): told once the manager is connected.
package proximity;

public interface OnServiceReadyListener {
    void onServiceReady();
}
