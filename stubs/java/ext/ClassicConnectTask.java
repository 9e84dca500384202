// The headset SDK's classic connect step, posted by ext/BluetoothHeadsetManager.connect(): asks for
// the headset profile's proxy (ProfileListener goes on from there); with no Bluetooth on, the
// connect fails with code 2.
package ext;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

public final class ClassicConnectTask implements Runnable {
    private final BluetoothHeadsetManager manager;

    public ClassicConnectTask(BluetoothHeadsetManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.connected = false;
        manager.notifyStateChange(1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            manager.setConnectionState(0);
            manager.listener.onConnectFailure(2);
            return;
        }
        adapter.getProfileProxy(manager.context, new ProfileListener(manager), BluetoothProfile.HEADSET);
    }
}
