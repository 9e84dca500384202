// The headset SDK's BLE scan callback (ext/BluetoothHeadsetManager): the first device with a
// known headset name or a vendor address prefix ends the scan and is connected over GATT.
package ext;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.Arrays;

public final class LeScanCallback extends ScanCallback {
    private final BluetoothHeadsetManager manager;

    public LeScanCallback(BluetoothHeadsetManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        String name = device.getName();
        String address = device.getAddress();
        boolean known = name != null && Arrays.asList(BluetoothHeadsetManager.knownDeviceNames).contains(name);
        boolean vendor = address != null && address.length() >= 8
                && Arrays.asList(BluetoothHeadsetManager.vendorMacPrefixes).contains(address.substring(0, 8));
        if (!manager.scanning || !(known || vendor)) {
            return;
        }
        manager.stopBleScan();
        manager.connectedDevice = device;
        manager.headsetAddress = address;
        manager.deviceName = name;
        manager.connectGatt(device);
    }

    @Override
    public void onScanFailed(int errorCode) {
        manager.scanning = false;
        manager.setConnectionState(0);
        manager.listener.onConnectFailure(2);
    }
}
