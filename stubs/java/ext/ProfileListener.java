// The headset SDK's headset-profile listener (ext/BluetoothHeadsetManager): once the proxy is
// there it picks the headset (findHeadset). On the BLE path it connects GATT to it, or scans for
// a known headset when none is paired; on the classic path it listens for the headset's
// vendor-specific events and ACL disconnects and asks the headset to start (BP,INIT), which its
// events answer within the 3 s classic timeout. No headset fails with code 1.
package ext;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;

public final class ProfileListener implements BluetoothProfile.ServiceListener {
    private final BluetoothHeadsetManager manager;

    public ProfileListener(BluetoothHeadsetManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        manager.headsetProxy = (BluetoothHeadset) proxy;
        BluetoothDevice device = manager.findHeadset(profile, proxy);
        if (manager.connected) {
            if (device != null) {
                manager.connectedDevice = device;
                manager.headsetAddress = device.getAddress();
                manager.deviceName = device.getName();
                manager.connectGatt(device);
                return;
            }
            manager.leScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (manager.leScanner != null) {
                manager.scanning = true;
                manager.leScanner.startScan(manager.leScanCallback);
                return;
            }
        }
        if (device == null) {
            manager.setConnectionState(0);
            manager.listener.onConnectFailure(1);
            return;
        }
        manager.connectedDevice = device;
        manager.headsetAddress = device.getAddress();
        manager.deviceName = device.getName();
        manager.aclIntentFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        manager.aclIntentFilter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        manager.aclReceiver = manager.new HeadsetEventReceiver();
        manager.context.registerReceiver(manager.aclReceiver, manager.aclIntentFilter);
        BluetoothHeadsetManager.restartClassicTimeout(manager);
        manager.playSilence();
        manager.headsetProxy.sendVendorSpecificResultCode(device, "+ANDROID", "BP,INIT");
    }

    @Override
    public void onServiceDisconnected(int profile) {
        manager.headsetProxy = null;
    }
}
