// Stand-in for the vendor BLE proximity SDK (not served by a registry): scans with Android's BluetoothLeScanner, keeps the iBeacons seen during each active
// period (by UUID-major-minor) and hands them to the listener when the period ends.
package proximity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import app.beacon4.IBeaconInfo;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import proximity.config.ScanConfiguration;

public class ProximityManagerImpl implements ProximityManager {
    private static final int APPLE = 0x004C;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final b3.d_2.a_2 settings = new b3.d_2.a_2();
    private final Map<String, IBeaconRecord> seen = new LinkedHashMap<>();
    private proximity.listeners.ScanCallback listener;
    private boolean connected;
    private boolean scanning;
    private BluetoothLeScanner scanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onAdvertisement(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult r : results) onAdvertisement(r);
        }
    };

    private final Runnable endOfPeriod = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (scanning) handler.postDelayed(this, settings.c.activePeriod + settings.c.passivePeriod);
        }
    };

    public ProximityManagerImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void connect(OnServiceReadyListener listener) {
        connected = true;
        if (listener != null) listener.onServiceReady();
    }

    @Override
    public void disconnect() {
        stopScanning();
        connected = false;
    }

    @Override public boolean isConnected() { return connected; }
    @Override public boolean isScanning() { return scanning; }
    @Override public Object configuration() { return settings; }
    @Override public void setBeaconListener(proximity.listeners.ScanCallback listener) { this.listener = listener; }

    /** Needs Bluetooth on and the scan permission; otherwise nothing is scanned. */
    @Override
    public void startScanning() {
        if (scanning) return;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) return;
        scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        try {
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            return;
        }
        scanning = true;
        handler.postDelayed(endOfPeriod, settings.c.activePeriod);
    }

    @Override
    public void restartScanning() {
        stopScanning();
        startScanning();
    }

    @Override
    public void stopScanning() {
        handler.removeCallbacks(endOfPeriod);
        if (scanning && scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException ignored) {
            }
        }
        scanning = false;
        synchronized (seen) {
            seen.clear();
        }
    }

    /** Keeps an iBeacon advertisement; other advertisements are ignored. */
    public void onAdvertisement(ScanResult result) {
        if (result.getScanRecord() == null) return;
        byte[] apple = result.getScanRecord().getManufacturerSpecificData(APPLE);
        String name = result.getScanRecord().getDeviceName();
        String address = result.getDevice() != null ? result.getDevice().getAddress() : null;
        IBeaconRecord record = IBeaconRecord.parse(address, name, apple, result.getRssi(), System.currentTimeMillis());
        if (record == null) return;
        synchronized (seen) {
            IBeaconRecord known = seen.get(record.getUid());
            if (known != null) known.seenAgain(record.getRssi(), record.getTimestamp());
            else seen.put(record.getUid(), record);
        }
    }

    /** Hands the period's beacons to the listener and starts a new period. */
    public void deliver() {
        List<IBeaconInfo> beacons;
        synchronized (seen) {
            beacons = new ArrayList<IBeaconInfo>(seen.values());
            seen.clear();
        }
        if (listener != null && !beacons.isEmpty()) listener.onScanResults(beacons);
    }
}
