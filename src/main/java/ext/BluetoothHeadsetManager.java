/*
 * Connects to a headset over one of two paths and turns its traffic into HeadsetListener callbacks
 * and stat uploads. On the classic path, connect() posts ClassicConnectTask and
 * HeadsetEventReceiver parses vendor-specific headset events. Each intermediate event pushes back
 * a 3 s classicTimeout, which on expiry either falls back to startBleConnect or reports failure.
 * On the BLE path, connectGatt opens GATT, and gattCallback and processNextOperation drain
 * GattOperationQueue one step at a time, each step guarded by a 23 s operationTimeout. The
 * connected flag marks the BLE path, and values read on either path sit in shared fields that
 * sendServerStats and isSdkModeEnabled read.
 */
package ext;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.norvivex.flex.ctech.R;

import io.sentry.android.core.SentryLogcat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import requests.JsonStatRequest;
import requests.RequestQueueHolder;
import unnamed.LogBuilder;

public final class BluetoothHeadsetManager implements HeadsetConnection {

    /**
     * Handles the two broadcast actions the classic path depends on: ACL disconnects and
     * vendor-specific headset events that carry the "BP" command set. disconnectClassic
     * unregisters the instance held in aclReceiver and tolerates it not being registered.
     */
    public final class HeadsetEventReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any other action reaches neither branch and is ignored.
            String action = intent.getAction();
            if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                Log.d("i.c", "ACL_DISCONNECTED doing a discconnectClassic");
                // The device extra may be missing; a null device is logged and then handled like a
                // drop from some other headset.
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (bluetoothDevice != null) {
                    Log.d("i.c", "ACL_DISCONNECTED btd " + bluetoothDevice.getName() + bluetoothDevice.getAddress());
                } else {
                    Log.d("i.c", "ACL_DISCONNECTED btd null ");
                }
                // Only a drop of the link to connectedDevice counts, matched by address string, so
                // a second headset disconnecting is ignored.
                if (bluetoothDevice != null && bluetoothDevice.getAddress().equals(BluetoothHeadsetManager.this.connectedDevice.getAddress())) {
                    Log.d("i.c", "valid ACL_DISCONNECT for correct device - disconnectClassic");
                    BluetoothHeadsetManager bluetoothHeadsetManager = BluetoothHeadsetManager.this;
                    // Tears down the classic session only when the BLE path is not in use and the
                    // state is 2, the value isHeadsetConnected treats as connected; a drop in any
                    // other state is left alone here.
                    if (!bluetoothHeadsetManager.connected && bluetoothHeadsetManager.isHeadsetConnected()) {
                        BluetoothHeadsetManager.this.disconnectClassic();
                        return;
                    }
                    return;
                }
                Log.d("i.c", "ACL_DISCONNECT for incorrect device - ignore");
                return;
            }

            if ("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT".equals(action)) {
                // The event arrives as an Object array whose elements 0, 1 and 2 are read as
                // qualifier, event name and data; string concatenation converts them, so numeric
                // elements work too.
                Object[] objArr = (Object[]) intent.getExtras().get("android.bluetooth.headset.extra.VENDOR_SPECIFIC_HEADSET_EVENT_ARGS");
                if (objArr == null) {
                    Log.d("i.c", "Null args for vendor specific event");
                    return;
                }

                // The empty default is shared, so str2 and str3 must be taken before str is
                // overwritten with the data, or a short array would copy the data into the missing
                // fields. Example: {"BP","ENDINIT"} yields data "".
                String str = "";

                String str2 = objArr.length >= 1 ? "" + objArr[0] : str;
                String str3 = objArr.length >= 2 ? "" + objArr[1] : str;
                if (objArr.length >= 3) {
                    str = "" + objArr[2];
                }
                // Only the data is lowercased, so "P" and "p" match alike while event names stay
                // case-sensitive.
                String lowerCase = str.toLowerCase();
                Log.d("i.c", ":e/d:" + str3 + ":" + lowerCase);
                // Events whose qualifier is anything but exactly "BP" are dropped after logging.
                if (!str2.equals("BP")) {
                    SentryLogcat.d("i.c", "Unknown Qualifier :" + str2);
                    return;
                }
                // Maps the PTT data letter to handleButtonEvent codes: p to 1, r to 0, t to 2, d
                // to 3 and l to 4; any other letter is ignored silently.
                if (str3.equals("PTT")) {
                    if (lowerCase.equals("p")) {
                        BluetoothHeadsetManager.this.handleButtonEvent(1);
                        return;
                    } else if (lowerCase.equals("r")) {
                        BluetoothHeadsetManager.this.handleButtonEvent(0);
                        return;
                    } else if (lowerCase.equals("d")) {
                        BluetoothHeadsetManager.this.handleButtonEvent(3);
                        return;
                    } else if (lowerCase.equals("l")) {
                        BluetoothHeadsetManager.this.handleButtonEvent(4);
                        return;
                    } else if (lowerCase.equals("t")) {
                        BluetoothHeadsetManager.this.handleButtonEvent(2);
                        return;
                    } else {
                        return;
                    }
                } else if (str3.equals("S1STATE")) {
                    // Stores the numeric proximity without notifying the listener;
                    // Integer.parseInt throws NumberFormatException on non-numeric data, which
                    // propagates out of onReceive.
                    Log.d("S1State", lowerCase);
                    // Cancel then restart moves the classic deadline so it expires 3 s after the
                    // latest event; restartClassicTimeout removes any pending run itself, so
                    // repeated events do not stack runs.
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    BluetoothHeadsetManager.this.handleProximityChange(Integer.parseInt(lowerCase), false);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.equals("S1EVENT")) {
                    Log.d("S1EVENT", "S1EVENT" + lowerCase);
                    BluetoothHeadsetManager.this.handleProximityChange(Integer.parseInt(lowerCase), true);
                    return;
                } else if (str3.equals("ENDINIT")) {
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    BluetoothHeadsetManager.this.setConnectionState(2);
                    BluetoothHeadsetManager bluetoothHeadsetManager2 = BluetoothHeadsetManager.this;
                    StringBuilder sb = new StringBuilder();
                    sb.append("calling onConnect for device ");
                    sb.append(bluetoothHeadsetManager2.connectedDevice != null ? bluetoothHeadsetManager2.connectedDevice.getName() : "null");
                    Log.d("i.c", sb.toString());
                    BluetoothHeadsetManager.this.listener.onConnect();
                    BluetoothHeadsetManager.this.listener.onValuesRead();
                    return;
                } else if (str3.equals("ENDSTATE")) {
                    Log.d("i.c", "ENDSTATE RECEIVED");
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    BluetoothHeadsetManager bluetoothHeadsetManager4 = BluetoothHeadsetManager.this;
                    if (!bluetoothHeadsetManager4.stateUpdateRequested) {
                        bluetoothHeadsetManager4.listener.onModeUpdate();
                        Log.d("i.c", "ENDSTATE received and calling l.onModeUpdate()");
                        return;
                    }
                    Log.d("i.c", "ENDSTATE received but not calling l.onModeUpdate()");
                    BluetoothHeadsetManager bluetoothHeadsetManager5 = BluetoothHeadsetManager.this;
                    bluetoothHeadsetManager5.sendServerStats(bluetoothHeadsetManager5.partnerPackage);
                    return;
                } else if (str3.equals("ENDENTSTATE")) {
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    BluetoothHeadsetManager bluetoothHeadsetManager6 = BluetoothHeadsetManager.this;
                    if (bluetoothHeadsetManager6.stateUpdateRequested) {
                        Log.d("i.c", "ENDENTSTATE received so calling l.onModeUpdate()");
                    } else {
                        Log.d("i.c", "ENDENTSTATE received but not calling l.onModeUpdate()");
                    }
                    BluetoothHeadsetManager bluetoothHeadsetManager7 = BluetoothHeadsetManager.this;
                    bluetoothHeadsetManager7.sendServerStats(bluetoothHeadsetManager7.partnerPackage);
                    return;
                } else if (str3.equals("MODE")) {
                    BluetoothHeadsetManager.this.headsetMode = (Integer) objArr[2];
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.equals("BONDABLE")) {
                    ((Integer) objArr[2]).intValue();
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.equals("SPEEDDIAL")) {
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.equals("APPNAME")) {
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.equals("APPKEY")) {
                    BluetoothHeadsetManager.this.partnerAppKey = lowerCase;
                    BluetoothHeadsetManager.this.classicHandler.removeCallbacks(BluetoothHeadsetManager.this.classicTimeout);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.equals("MODEL")) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("0000");
                    sb2.append(BluetoothHeadsetManager.normalizeModel(BluetoothHeadsetManager.this, lowerCase));
                    BluetoothHeadsetManager.this.modelNumber = sb2.toString();
                    BluetoothHeadsetManager correctModel2 = BluetoothHeadsetManager.this;
                    String str4 = correctModel2.modelNumber;
                    correctModel2.modelNumber = str4.substring(str4.length() - 4);
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.equals("PBVERSION")) {
                    BluetoothHeadsetManager.this.classicHandler.removeCallbacks(BluetoothHeadsetManager.this.classicTimeout);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.equals("FWVERSION")) {
                    BluetoothHeadsetManager.this.firmwareVersion = lowerCase;
                    BluetoothHeadsetManager.this.classicHandler.removeCallbacks(BluetoothHeadsetManager.this.classicTimeout);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.startsWith("ENTKEY")) {
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    Integer decode = Integer.decode(str3.substring(6, str3.length()));
                    BluetoothHeadsetManager.this.enterpriseValues.put(decode, lowerCase);
                    Log.d("i.c", "eventName:" + str3);
                    Log.d("i.c", "data:" + lowerCase);
                    BluetoothHeadsetManager.restartClassicTimeout(BluetoothHeadsetManager.this);
                    return;
                } else if (str3.equals("ENDENTINIT")) {
                    BluetoothHeadsetManager.cancelClassicTimeout(BluetoothHeadsetManager.this);
                    Log.d("i.c", "ENDENTINIT received and calling l.onEnterpriseValuesRead()");
                    BluetoothHeadsetManager.this.listener.onEnterpriseValuesRead();
                    return;
                } else {
                    Log.d("i.c", "eventName:" + str3);
                    return;
                }
            }
        }
    }

    private static final String LOG_TAG = "i.c";
    public static BluetoothHeadsetManager instance;
    public Context context;
    /**
     * Read only by classicTimeout, where the value 0 allows a BLE retry for devices whose names
     * are not on its list.
     */
    public int connectMethod = 0;
    /**
     * Every result is reported through this listener; button, proximity and state events are
     * posted to its handler rather than called directly.
     */
    public HeadsetListener listener;
    public Handler handler;
    /**
     * True once the BLE path is taken, set by startBleConnect before its checks and again when
     * GATT connects; disconnect, enableSdkMode, sendServerStats, classicTimeout and the ACL
     * handler choose their branch from it.
     */
    public boolean connected = false;
    /**
     * Headset-profile proxy through which enableSdkMode sends vendor commands; disconnectClassic
     * closes it.
     */
    public BluetoothHeadset headsetProxy = null;
    /**
     * Headset targeted on the classic path; the ACL handler, classicTimeout and enableSdkMode read
     * it directly.
     */
    public BluetoothDevice connectedDevice;
    /**
     * Set to null only after a successful unregister in disconnectClassic.
     */
    public HeadsetEventReceiver aclReceiver = null;
    /**
     * App id stored by the classic branch of enableSdkMode and sent as app_id with the stats that
     * follow ENDSTATE or ENDENTSTATE.
     */
    public String partnerPackage = "";
    /**
     * Key reported by the headset, from the APPKEY event or a BLE read; while null,
     * isSdkModeEnabled returns false.
     */
    public String partnerAppKey;
    /**
     * Set by enableSdkMode and cleared by startBleConnect; both timeouts use it to report
     * onModeUpdateFailure(3) instead of onConnectFailure(10).
     */
    public boolean modeUpdatePending;

    public BluetoothLeScanner leScanner;
    public LeScanCallback leScanCallback = null;
    public boolean scanning = false;

    /**
     * Built with the no-argument Handler constructor, so this handler and the other handlers bind
     * to the looper of the thread that constructs the manager, which must have one.
     */
    public Handler operationHandler = new Handler();
    /**
     * Pending GATT steps; processNextOperation polls one at a time, and only completion callbacks
     * or synchronous steps pull the next.
     */
    public GattOperationQueue operationQueue = new GattOperationQueue();
    public BluetoothGatt gatt;

    /**
     * Mode reported by the headset; 2 is the value isSdkModeEnabled accepts and the one for which
     * stats carry app_id.
     */
    public int headsetMode;
    /**
     * Model text from the MODEL event (padded to four characters) or from a BLE read (unpadded);
     * sent as model in stats.
     */
    public String modelNumber;

    /**
     * Chooses the ENDSTATE branch: false leads to onModeUpdate, true to a stats upload.
     */
    public boolean stateUpdateRequested = false;
    /**
     * Empty until the headset reports a version; sendServerStats then falls back to parsing the
     * device name.
     */
    public String firmwareVersion = "";

    /**
     * -1 until the first proximity reading; it is sent as text, so stats show "-1" before any
     * reading.
     */
    public int proximity = -1;

    /**
     * Address and name of the GATT peer, set only when GATT connects; the classic path does not
     * update them.
     */
    public String headsetAddress;
    public String deviceName;

    /**
     * Raw map from Integer keys to String values, filled by ENTKEY events and by reads of the
     * enterprise service.
     */
    public ArrayMap enterpriseValues = new ArrayMap<>();
    public Handler classicHandler = new Handler();

    /**
     * Runs 3 s after the latest classic event unless cancelled, and does nothing once the BLE path
     * is active. A pending mode update ends with onModeUpdateFailure(3) and disconnect. Otherwise,
     * with connectMethod 0, a device whose name contains none of the listed fragments is retried
     * over BLE through startBleConnect; every other case sets state 0, reports
     * onConnectFailure(10) and disconnects.
     */
    public Runnable classicTimeout = new Runnable() {
        @Override
        public final void run() {
            if (BluetoothHeadsetManager.this.connected) {
                return;
            }
            String[] names = BluetoothHeadsetManager.knownDeviceNames;
            Log.d("i.c", "Timed out - killing operations mClassicKillOperations");
            BluetoothHeadsetManager bluetoothHeadsetManager = BluetoothHeadsetManager.this;
            if (bluetoothHeadsetManager.modeUpdatePending) {
                bluetoothHeadsetManager.listener.onModeUpdateFailure(3);
                BluetoothHeadsetManager.this.disconnect();
                return;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("mClassicKillOperations We are at 1 with connectMethod");
                sb.append(BluetoothHeadsetManager.this.connectMethod);
                sb.append("  for device ");
                sb.append(BluetoothHeadsetManager.this.connectedDevice != null ? BluetoothHeadsetManager.this.connectedDevice.getName() : "null");
                Log.d("i.c", sb.toString());
                BluetoothHeadsetManager bluetoothHeadsetManager3 = BluetoothHeadsetManager.this;
                // Names are matched by substring, so a longer name containing any listed fragment
                // still skips the BLE retry.
                if (bluetoothHeadsetManager3.connectMethod == 0) {
                    String name = bluetoothHeadsetManager3.connectedDevice.getName();
                    if (!name.contains("B350-XT II") && !name.contains("B450-XT II") && !name.contains("C300-XT") && !name.contains("B550-XT") && !name.contains("M300-XT") && !name.contains("B650-XT") && !name.contains("S650-XT")) {
                        Log.d("i.c", "mClassicKillOperations 2 - calling connectBLE from mClassicKillOperations");
                        BluetoothHeadsetManager.this.startBleConnect();
                        return;
                    }
                }
                Log.d("i.c", "mClassicKillOperations 3");
                BluetoothHeadsetManager.this.setConnectionState(0);
                BluetoothHeadsetManager bluetoothHeadsetManager4 = BluetoothHeadsetManager.this;
                bluetoothHeadsetManager4.listener.onConnectFailure(10);
                BluetoothHeadsetManager.this.disconnect();
            }
        }
    };
    public IntentFilter aclIntentFilter;
    /**
     * Values set in this class: 0 at rest and after failures or disconnects, 1 from connect() or
     * startBleConnect onward, 2 once connected, 3 from disconnect() or a BLE timeout until the
     * delayed teardown.
     */
    public int connectionState = 0;

    public static final String[] knownDeviceNames = {"Vxi Redline", "Redline", "VXi B350-XT ver. 1.0", "VXi B350-XT ver. X801p", "VXi B350-XT ver. 2.0", "VXi B350-XT ver. 2.1", "VXi B350-XT ver. 2.2", "B350v23", "B350v24", "B350v25", "B350v26", "B350v27", "B350v28", "B350v29"};

    /**
     * Compared by findHeadset with the first eight characters of a device address, its first three
     * octets.
     */
    public static final String[] vendorMacPrefixes = {"3C:68:16", "00:25:52"};

    /**
     * Fires 23 s after the latest GATT step began if no next step has started. It sets state 3,
     * drops all queued steps so nothing resumes, starts disconnect, then reports
     * onModeUpdateFailure(3) if a mode update was pending and onConnectFailure(10) otherwise.
     */
    public Runnable operationTimeout = new Runnable() {
        @Override
        public final void run() {
            BluetoothHeadsetManager.this.setConnectionState(3);
            String[] names = BluetoothHeadsetManager.knownDeviceNames;
            Log.d(BluetoothHeadsetManager.LOG_TAG, "Timed out - killing operations mBLEKillOperations");
            BluetoothHeadsetManager.this.operationQueue.operations.clear();
            BluetoothHeadsetManager.this.disconnect();
            if (BluetoothHeadsetManager.this.modeUpdatePending) {
                Log.d(BluetoothHeadsetManager.LOG_TAG, "calling onModeUpdateFailure");
                BluetoothHeadsetManager.this.listener.onModeUpdateFailure(3);
            } else {
                Log.d(BluetoothHeadsetManager.LOG_TAG, "calling onConnectFailure");
                BluetoothHeadsetManager.this.listener.onConnectFailure(10);
            }
        }
    };

    /**
     * Completed discoveries, reads and writes call processNextOperation to continue the queue,
     * while notifications go straight to the button and proximity handlers.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public final void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            String[] names = BluetoothHeadsetManager.knownDeviceNames;
            Log.i(BluetoothHeadsetManager.LOG_TAG, "onConnectionStateChange newState is " + newState);
            // On connect, any queued operations are dropped and service discovery becomes the first
            // one.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                BluetoothHeadsetManager.this.connected = true;
                Log.i(BluetoothHeadsetManager.LOG_TAG, "Connected to GATT server. with status " + status);
                // Kept for stats: headset_uid, bdaddr and the firmware fallback parsed from the
                // name.
                BluetoothHeadsetManager.this.headsetAddress = bluetoothGatt.getDevice().getAddress();
                BluetoothHeadsetManager.this.deviceName = bluetoothGatt.getDevice().getName();
                BluetoothHeadsetManager.this.notifyStateChange(7);
                BluetoothHeadsetManager.this.operationQueue.operations.clear();
                BluetoothHeadsetManager.this.operationQueue.addOperation(1);
                BluetoothHeadsetManager.this.processNextOperation();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Disconnects with status 133 only re-arm the operation timeout, which then ends
                // the attempt if nothing else arrives.
                if (status == 133) {
                    Log.d(BluetoothHeadsetManager.LOG_TAG, "Status 133 - Ignoring Disconnect");
                    BluetoothHeadsetManager.this.operationHandler.removeCallbacks(BluetoothHeadsetManager.this.operationTimeout);
                    BluetoothHeadsetManager.this.operationHandler.postDelayed(BluetoothHeadsetManager.this.operationTimeout, 23000L);
                    return;
                }
                Log.i(BluetoothHeadsetManager.LOG_TAG, "Disconnected from GATT server. with status " + status);
                BluetoothHeadsetManager.this.setConnectionState(0);
                BluetoothHeadsetManager.this.listener.onDisconnect();
                Log.d(BluetoothHeadsetManager.LOG_TAG, "Closing mbluetoothgatt");
                // Closing and clearing gatt lets connectGatt open a fresh client next time, and
                // makes the delayed task in disconnect call onDisconnect itself when no client is
                // left.
                BluetoothHeadsetManager.this.gatt.close();
                BluetoothHeadsetManager.this.gatt = null;
            }
        }

        @Override
        public final void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            if (status == 0) {
                String[] names = BluetoothHeadsetManager.knownDeviceNames;
                Log.d(BluetoothHeadsetManager.LOG_TAG, LogBuilder.create("onServicesDiscovered - ").append(bluetoothGatt.getServices().size()).toString());
                // Services are handled in the order the platform returns them, so when both are
                // present their step groups are queued in that order.
                for (int service = 0; service < bluetoothGatt.getServices().size(); service++) {
                    String uuid = bluetoothGatt.getServices().get(service).getUuid().toString();
                    BluetoothGattService bluetoothGattService = bluetoothGatt.getServices().get(service);
                    String[] names2 = BluetoothHeadsetManager.knownDeviceNames;
                    Log.d(BluetoothHeadsetManager.LOG_TAG, "service " + uuid);
                    if (uuid.equals("088dfe09-e428-4dc4-aba5-13113a281300")) {
                        Log.d(BluetoothHeadsetManager.LOG_TAG, "enterprise service found");
                        for (int chan = 0; chan < bluetoothGattService.getCharacteristics().size(); chan++) {
                            BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(2, "088dfe09-e428-4dc4-aba5-13113a281300", bluetoothGattService.getCharacteristics().get(chan).getUuid().toString());
                        }
                        BluetoothHeadsetManager.this.operationQueue.addOperation(9);
                    }
                    if (uuid.equals("95665a00-8704-11e5-960c-0002a5d5c51b")) {
                        String[] names3 = BluetoothHeadsetManager.knownDeviceNames;
                        Log.d(BluetoothHeadsetManager.LOG_TAG, "VXI service found");
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B");
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(4, "95665a00-8704-11e5-960c-0002a5d5c51b", "BAC38178-55ED-446B-8180-7442F7FAC51B");
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(4, "95665a00-8704-11e5-960c-0002a5d5c51b", "66339E60-D55A-11E5-B7CB-0002A5D5C51B");
                        BluetoothHeadsetManager.this.operationQueue.addOperation(6);
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "A984E520-D55A-11E5-94DE-0002A5D5C51B");
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "D24B6EC0-D55A-11E5-8476-0002A5D5C51B");
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "C3356EE0-D55A-11E5-8C19-0002A5D5C51B");
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "E068B6C0-D55A-11E5-B756-0002A5D5C51B");
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "F3F8A600-D55A-11E5-89FD-0002A5D5C51B");
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "BAC38178-55ED-446B-8180-7442F7FAC51B");
                        BluetoothHeadsetManager.this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "4A2B5193-640D-4398-8D4A-491EB95DC51B");
                        BluetoothHeadsetManager.this.operationQueue.addOperation(8);
                    }
                }
                // If neither service matched, the queue is empty: processNextOperation removes the
                // timer and reports nothing.
                BluetoothHeadsetManager.this.processNextOperation();
                return;
            }
            // On failure only the state drops to 0 here; the operation timeout armed when
            // discovery started is still pending and later reports the failure.
            BluetoothHeadsetManager.this.setConnectionState(0);
            String[] names3 = BluetoothHeadsetManager.knownDeviceNames;
            SentryLogcat.d(BluetoothHeadsetManager.LOG_TAG, "onServicesDiscovered received: " + status);
        }

        @Override
        public final void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
            String[] names = BluetoothHeadsetManager.knownDeviceNames;
            Log.d(BluetoothHeadsetManager.LOG_TAG, "***In onCharacteristic read with status " + status + "  characteristic:" + bluetoothGattCharacteristic.getUuid().toString() + "data:" + (bluetoothGattCharacteristic.getValue() != null ? bluetoothGattCharacteristic.getValue().length : 0));
            if (status == 0) {
                // stays false only when the headset reports an unsupported protocol version
                boolean proceed = true;
                byte[] value = bluetoothGattCharacteristic.getValue();
                // A null or empty value skips all handling but still advances the queue.
                if (value != null && value.length > 0) {
                    // Decoded with the platform default charset.
                    String stringValue = new String(value);
                    if (bluetoothGattCharacteristic.getService().getUuid().toString().equals("088dfe09-e428-4dc4-aba5-13113a281300")) {
                        String uuid = bluetoothGattCharacteristic.getUuid().toString();
                        // Enterprise keys are the last two UUID characters read as hex: a UUID
                        // ending in "1a" gives Integer.decode("0x1a") = 26, matching the keys
                        // ENTKEY events use on the classic path.
                        String substring = uuid.length() > 2 ? uuid.substring(uuid.length() - 2, uuid.length()) : uuid;
                        Integer decode = Integer.decode(LogBuilder.create("0x").append(substring).toString());
                        String stringValue2 = bluetoothGattCharacteristic.getStringValue(0);
                        BluetoothHeadsetManager.this.enterpriseValues.put(decode, stringValue2);
                    }
                    if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B")) == 0) {
                        // First byte as a signed Java byte widened to int, so 0x02 gives mode 2.
                        BluetoothHeadsetManager.this.headsetMode = value[0];
                    } else if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("8009CE56-8D89-481D-9FE8-B92A38852501")) == 0) {
                        // value is read but not stored
                    } else if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("A984E520-D55A-11E5-94DE-0002A5D5C51B")) == 0) {
                        // value is read but not stored
                    } else if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("D24B6EC0-D55A-11E5-8476-0002A5D5C51B")) == 0) {
                        // Stored as read, unlike the lowercased classic APPKEY, so
                        // isSdkModeEnabled needs exactly "sdk" on this path.
                        BluetoothHeadsetManager.this.partnerAppKey = stringValue;
                    } else if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("C3356EE0-D55A-11E5-8C19-0002A5D5C51B")) == 0) {
                        // value is read but not stored
                    } else if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("E068B6C0-D55A-11E5-B756-0002A5D5C51B")) == 0) {
                        Log.d(BluetoothHeadsetManager.LOG_TAG, "***Read the model " + stringValue);
                        BluetoothHeadsetManager bluetoothHeadsetManager = BluetoothHeadsetManager.this;
                        bluetoothHeadsetManager.modelNumber = BluetoothHeadsetManager.normalizeModel(bluetoothHeadsetManager, stringValue);
                    } else if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("4A2B5193-640D-4398-8D4A-491EB95DC51B")) == 0) {
                        Log.d(BluetoothHeadsetManager.LOG_TAG, "***Read the firmware version " + stringValue);
                        BluetoothHeadsetManager.this.firmwareVersion = stringValue;
                    } else if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("BAC38178-55ED-446B-8180-7442F7FAC51B")) == 0) {
                        Log.d(BluetoothHeadsetManager.LOG_TAG, "***Read the proximity status event " + stringValue);
                        // Signed first byte, so 0xFF reads as -1; it is stored without notifying,
                        // unlike the notification path.
                        byte proximityValue = value[0];
                        BluetoothHeadsetManager.this.handleProximityChange(proximityValue, false);
                    } else if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("F3F8A600-D55A-11E5-89FD-0002A5D5C51B")) == 0) {
                        // Any value not starting with "2" reports onConnectFailure(8), drops the
                        // link and halts the queue; for example "2.1" passes and "1.9" fails.
                        if (!stringValue.startsWith("2")) {
                            BluetoothHeadsetManager.this.listener.onConnectFailure(8);
                            BluetoothHeadsetManager.this.gatt.disconnect();
                            proceed = false;
                        }
                    }
                }
                if (proceed) {
                    BluetoothHeadsetManager.this.processNextOperation();
                }
            }
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
            BluetoothHeadsetManager.this.processNextOperation();
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            // Button notifications carry a uint8 code using the handleButtonEvent codes. Proximity
            // notifications carry a sint8 at offset 0 and do notify the listener.
            if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("66339E60-D55A-11E5-B7CB-0002A5D5C51B")) == 0) {
                int intValue = bluetoothGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                BluetoothHeadsetManager.this.handleButtonEvent(intValue);
            } else if (bluetoothGattCharacteristic.getUuid().compareTo(UUID.fromString("BAC38178-55ED-446B-8180-7442F7FAC51B")) == 0) {
                int intValue2 = bluetoothGattCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 0);
                BluetoothHeadsetManager.this.handleProximityChange(intValue2, true);
            }
        }
    };

    /**
     * Starts at state 0 with a fresh listener and scan callback; handler binds to the calling
     * thread's looper, like the handlers built in field initializers.
     */
    public BluetoothHeadsetManager(Context context) {
        Log.d(LOG_TAG, "Creating BPHeadsetImpl object 4.1.01");
        this.context = context;
        this.connectionState = 0;
        this.handler = new Handler();
        this.connected = false;
        this.listener = new HeadsetListener();
        this.leScanCallback = new LeScanCallback(this);
    }

    /**
     * Removing before posting keeps at most one pending run on classicHandler, due 3000 ms from
     * now; like cancelClassicTimeout it is static and takes the manager as an argument.
     */
    public static void restartClassicTimeout(BluetoothHeadsetManager startClassicTimeout) {
        startClassicTimeout.classicHandler.removeCallbacks(startClassicTimeout.classicTimeout);
        startClassicTimeout.classicHandler.postDelayed(startClassicTimeout.classicTimeout, 3000L);
    }

    /**
     * Only the exact text "41" is remapped, to "29"; any other model passes through unchanged.
     */
    public static String normalizeModel(BluetoothHeadsetManager correctModel, String headsetModel) {
        Log.d("headsetmodel", "headsetmodel:" + headsetModel + ".");
        if (headsetModel.equals("41")) {
            return "29";
        }
        return headsetModel;
    }

    /**
     * Opens a GATT client over LE transport unless the state is already 2. An existing client is
     * disconnected and closed first, and the listener gets state 6 before the connect call.
     * Results arrive in gattCallback; reflection failures are only logged, with no listener call
     * and no state change.
     */
    public final void connectGatt(BluetoothDevice bluetoothDevice) {
        Log.d(LOG_TAG, "in bleConnect");
        if (this.connectionState == 2) {
            StringBuilder sb = new StringBuilder();
            sb.append("Kill asked to connect but already connectedin bleConnect  - current state is ");
            sb.append(this.connectionState);
            Log.d(LOG_TAG, sb.toString());
            return;
        }
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            Log.d(LOG_TAG, "kill mBluetooth gatt is not null killing");
            this.gatt.disconnect();
            BluetoothGatt bluetoothGatt2 = this.gatt;
            if (bluetoothGatt2 != null) {
                bluetoothGatt2.close();
            }
        }
        notifyStateChange(6);
        try {
            Log.d(LOG_TAG, "About to do bluetoothGatt connect");
            // From API 23 the public overload takes TRANSPORT_LE. Older versions
            // reach the hidden overload by reflection, and reflection failures are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d(LOG_TAG, "About to do bluetoothGatt connect using API M");
                this.gatt = bluetoothDevice.connectGatt(this.context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
                return;
            }
            // TRANSPORT_LE is looked up by reflection only for the log, but a missing field throws
            // NoSuchFieldException before invoke, so no connection is attempted.
            Method declaredMethod = bluetoothDevice.getClass().getDeclaredMethod("connectGatt", Context.class, Boolean.TYPE, BluetoothGattCallback.class, Integer.TYPE);
            Log.d(LOG_TAG, "Transport is " + bluetoothDevice.getClass().getDeclaredField("TRANSPORT_LE").getInt(null));
            // This branch passes autoConnect true, while the API 23 branch passes false.
            this.gatt = (BluetoothGatt) declaredMethod.invoke(bluetoothDevice, this.context, true, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "No Such Method");
        } catch (IllegalAccessException e2) {
            Log.d(LOG_TAG, "IllegalAccessException");
            e2.printStackTrace();
        } catch (NoSuchFieldException e3) {
            e3.printStackTrace();
            Log.d(LOG_TAG, "NoSuchFieldException");
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            Log.d(LOG_TAG, "No Such Method");
        }
    }

    /**
     * Refuses while connecting (state 1, failure 4) or connected (state 2, failure 3). Otherwise
     * it sets state 1 and posts ClassicConnectTask to the main looper after 1 ms, so the classic
     * work runs on the main thread whatever thread calls this.
     */
    public final void connect() {
        Log.d(LOG_TAG, "in Connect(int)");
        int state = this.connectionState;
        if ((state == 2 || state == 1)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Already Connected ");
            sb.append(this.connectionState);
            Log.d(LOG_TAG, sb.toString());
            this.listener.onConnectFailure(this.connectionState == 2 ? 3 : 4);
            return;
        }
        if (state != 2) {
            setConnectionState(1);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new ClassicConnectTask(this), 1L);
    }

    /**
     * Switches to the BLE path: connected is set true before any check, so from here on disconnect
     * and classicTimeout follow the BLE branch whether or not the connect proceeds. It needs
     * ACCESS_FINE_LOCATION granted (failure 11 otherwise) and an enabled adapter (failure 2
     * otherwise), then requests the headset profile proxy, and ProfileListener takes over.
     */
    public final void startBleConnect() {
        Log.d(LOG_TAG, "in connectBLE");
        this.connected = true;
        this.modeUpdatePending = false;
        int permissionState = ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION");
        boolean granted = true;
        // checkSelfPermission returns 0, PERMISSION_GRANTED, only when the permission is held.
        if (permissionState != 0) {
            granted = false;
        }
        if (granted) {
            Log.d(LOG_TAG, "Android verison ok - connect");
            // setConnectionState also locks the manager; Java monitors are re-entrant, so the
            // nested call does not block.
            synchronized (this) {
                notifyStateChange(1);
                setConnectionState(1);
                // Any scan in progress is stopped before the profile proxy is requested.
                stopBleScan();
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                if (defaultAdapter == null || !defaultAdapter.isEnabled()) {
                    setConnectionState(0);
                    this.listener.onConnectFailure(2);
                } else {
                    // Profile 1 is BluetoothProfile.HEADSET; the proxy arrives asynchronously in
                    // ProfileListener.
                    defaultAdapter.getProfileProxy(this.context, new ProfileListener(this), 1);
                }
            }
            return;
        }
        Log.d(LOG_TAG, "BLE Connect requires permission");
        setConnectionState(0);
        this.listener.onConnectFailure(11);
    }

    /**
     * Sets state 3 at once and tears down 1 s later on handler. On the BLE path a live client gets
     * gatt.disconnect and state 0, and onDisconnect comes later from gattCallback; with no client,
     * state 0 and onDisconnect happen at once. On the classic path it delegates to
     * disconnectClassic.
     */
    public final void disconnect() {
        setConnectionState(3);
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Log.v(BluetoothHeadsetManager.LOG_TAG, "Disconnecting in handler");
                BluetoothHeadsetManager manager = BluetoothHeadsetManager.this;
                if (manager.connected) {
                    Log.d(BluetoothHeadsetManager.LOG_TAG, "About to disconnect BLE");
                    manager.stopBleScan();
                    if (manager.gatt != null) {
                        Log.d(BluetoothHeadsetManager.LOG_TAG, "About to disconnect Gatt");
                        manager.gatt.disconnect();
                        manager.setConnectionState(0);
                        return;
                    }
                    manager.setConnectionState(0);
                    manager.listener.onDisconnect();
                    return;
                }
                Log.d(BluetoothHeadsetManager.LOG_TAG, "in BPHeadsetImpl disconnect()");
                BluetoothHeadsetManager.this.disconnectClassic();
            }
        }, 1000L);
    }

    /**
     * Unregisters the ACL receiver, catching IllegalArgumentException when it was not registered,
     * in which case aclReceiver keeps its value. It then sets state 0, calls onDisconnect and
     * closes the headset profile proxy (profile 1).
     */
    public final void disconnectClassic() {
        Log.d(LOG_TAG, "in exitClassic");
        try {
            this.context.unregisterReceiver(this.aclReceiver);
            this.aclReceiver = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.d(LOG_TAG, "About to disconnect from classic");
        setConnectionState(0);
        this.listener.onDisconnect();
        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(1, this.headsetProxy);
    }

    /**
     * Picks one device connected on the profile, or returns null when none is or when profileType
     * is not 1, since every device is then skipped. A device with a known vendor prefix and "-XT"
     * in its name wins at once. Otherwise a vendor-prefix device replaces a non-vendor pick, and
     * an "-XT" device replaces only a pick with neither trait. Example: [plain, -XT only, vendor
     * only] yields the vendor-only device.
     */
    public final BluetoothDevice findHeadset(int profileType, BluetoothProfile bluetoothProfile) {
        BluetoothDevice bluetoothDevice = null;
        boolean first = true;
        boolean vendorMatch = false;
        boolean xtMatch = false;
        for (BluetoothDevice bluetoothDevice2 : bluetoothProfile.getConnectedDevices()) {
            Log.d(LOG_TAG, LogBuilder.create("Considering device").append(bluetoothDevice2.getName()).append(bluetoothDevice2.getAddress()).toString());
            if (profileType != 1) {
                continue;
            }
            // Posts state 2 to the listener once for each device considered.
            notifyStateChange(2);
            Log.d(LOG_TAG, "Considering headset" + bluetoothDevice2.getName() + bluetoothDevice2.getAddress());
            String substring = bluetoothDevice2.getAddress().substring(0, 8);
            boolean contains = Arrays.asList(vendorMacPrefixes).contains(substring);
            boolean contains2 = bluetoothDevice2.getName().contains("-XT");
            if (first) {
                Log.d(LOG_TAG, "Found first headset" + bluetoothDevice2.getName() + bluetoothDevice2.getAddress());
                Log.d(LOG_TAG, "foundVendorId" + substring);
                bluetoothDevice = bluetoothDevice2;
                vendorMatch = contains;
                xtMatch = contains2;
                first = false;
            }
            if (contains && contains2) {
                Log.d(LOG_TAG, "Found best case headset" + bluetoothDevice2.getName() + bluetoothDevice2.getAddress());
                bluetoothDevice = bluetoothDevice2;
                break;
            }
            if (!vendorMatch && contains) {
                Log.d(LOG_TAG, "Found BPVendor headset" + bluetoothDevice2.getName() + bluetoothDevice2.getAddress());
            } else {
                if (xtMatch || vendorMatch || !contains2) {
                    continue;
                }
                Log.d(LOG_TAG, "Found -XT headset" + bluetoothDevice2.getName() + bluetoothDevice2.getAddress());
            }
            bluetoothDevice = bluetoothDevice2;
            vendorMatch = contains;
            xtMatch = contains2;
        }
        return bluetoothDevice;
    }

    /**
     * Codes: 0 release, 1 press, 2 tap, 3 double tap, 4 long press. Each is posted as a task on
     * the listener's handler with argument 1, and other codes are logged and dropped.
     */
    public final void handleButtonEvent(int status) {
        Log.d(LOG_TAG, "handleButtonEvent called - status " + status);
        if (status == 0) {
            HeadsetListener headsetListener = this.listener;
            headsetListener.handler.post(new HeadsetListener.ButtonReleaseTask(headsetListener, 1));
            return;
        }
        if (status == 1) {
            HeadsetListener headsetListener2 = this.listener;
            headsetListener2.handler.post(new HeadsetListener.ButtonPressTask(headsetListener2, 1));
        } else if (status == 2) {
            HeadsetListener headsetListener3 = this.listener;
            headsetListener3.handler.post(new HeadsetListener.ButtonTapTask(headsetListener3, 1));
        } else if (status == 3) {
            HeadsetListener headsetListener4 = this.listener;
            headsetListener4.handler.post(new HeadsetListener.ButtonDoubleTapTask(headsetListener4, 1));
        } else if (status == 4) {
            HeadsetListener headsetListener5 = this.listener;
            headsetListener5.handler.post(new HeadsetListener.ButtonLongPressTask(headsetListener5, 1));
        } else {
            Log.d(LOG_TAG, "Unknown button status " + status);
        }
    }

    /**
     * Pulls one step from the queue and starts it. The timer is removed first and re-armed for 23
     * s only when a step exists, so an empty queue leaves no timer. Discovery, read and write
     * steps return and are continued by gattCallback. Bookkeeping steps call the listener and
     * recurse at once. Type 7 ends the chain without recursing, and type 5 is continued by
     * sendServerStats.
     */
    public final void processNextOperation() {
        this.operationHandler.removeCallbacks(this.operationTimeout);
        GattOperationQueue.GattOperation poll = this.operationQueue.operations.poll();
        if (poll != null) {
            this.operationHandler.postDelayed(this.operationTimeout, 23000L);
            Log.d(LOG_TAG, "VXiReadWrite HandleNext found operation of type " + poll.type);
            // Step types: 1 discover services, 2 read, 3 write, 4 enable notification, 5 upload
            // stats, 6 report connected, 7 report mode update, 8 report values read, 9 report
            // enterprise values.
            int type = poll.type;
            if (type == 1) {
                this.gatt.discoverServices();
                return;
            }
            if (type != 7) {
                if (type == 6) {
                    setConnectionState(2);
                    // State 2 is set and the timer removed before onConnect; the recursive call
                    // re-arms the timer if steps remain.
                    this.operationHandler.removeCallbacks(this.operationTimeout);
                    StringBuilder sb = new StringBuilder();
                    sb.append("BLE_OPERATION_CONNECTED calling l.onConnect for  ");
                    sb.append(this.connectedDevice != null ? this.connectedDevice.getName() : "null");
                    Log.d(LOG_TAG, sb.toString());
                    this.listener.onConnect();
                    processNextOperation();
                    return;
                }
                if (type != 8) {
                    if (type != 9) {
                        switch (type) {
                            case 5:
                                sendServerStats(poll.stringValue);
                                return;
                            case 2:
                                String str = poll.serviceUuid;
                                String str2 = poll.characteristicUuid;
                                // A read without both UUIDs is skipped and the queue moves on.
                                if (str == null || str2 == null) {
                                    processNextOperation();
                                    return;
                                }
                                BluetoothGattService service = this.gatt.getService(UUID.fromString(str));
                                if (service == null) {
                                    // A missing service returns without advancing, so the timer
                                    // armed above ends the attempt after 23 s.
                                    SentryLogcat.d(LOG_TAG, "Service not found " + str);
                                    return;
                                }
                                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(str2));
                                if (characteristic == null) {
                                    Log.d(LOG_TAG, "Characteristic " + str2 + " not found");
                                    try {
                                        processNextOperation();
                                        return;
                                    } catch (Throwable th) {
                                        throw th;
                                    }
                                }
                                // If the read cannot be issued the queue likewise waits for the
                                // timer; on success onCharacteristicRead continues it.
                                if (!this.gatt.readCharacteristic(characteristic)) {
                                    SentryLogcat.d(LOG_TAG, "Failed to request read of characteristic " + str2);
                                    return;
                                }
                                Log.v(LOG_TAG, "Request successful to read characteristic" + str2);
                                return;
                            case 3:
                                String str3 = poll.stringValue;
                                if (str3 != null) {
                                    String str4 = poll.serviceUuid;
                                    String str5 = poll.characteristicUuid;
                                    // Text writes keep at most the first 20 characters; "sdk" is
                                    // sent whole.
                                    String substring = str3.substring(0, Math.min(str3.length(), 20));
                                    BluetoothGattService service2 = this.gatt.getService(UUID.fromString(str4));
                                    if (service2 == null) {
                                        SentryLogcat.d(LOG_TAG, "BLE Service not found " + str4);
                                        return;
                                    }
                                    BluetoothGattCharacteristic characteristic2 = service2.getCharacteristic(UUID.fromString(str5));
                                    characteristic2.setValue(substring);
                                    // A refused write waits for the timer; an accepted one
                                    // continues in onCharacteristicWrite.
                                    if (!this.gatt.writeCharacteristic(characteristic2)) {
                                        SentryLogcat.d(LOG_TAG, "VXiReadWrite FAILED to write mode characteristic try again " + str5 + " with value " + substring);
                                        return;
                                    }
                                    SentryLogcat.d(LOG_TAG, "VXiReadWrite complete");
                                    return;
                                } else {
                                    String str6 = poll.serviceUuid;
                                    String str7 = poll.characteristicUuid;
                                    // Numeric writes are used when stringValue is null, so
                                    // numberValue must be set then.
                                    Integer num = poll.numberValue.intValue();
                                    BluetoothGattService service3 = this.gatt.getService(UUID.fromString(str6));
                                    if (service3 == null) {
                                        SentryLogcat.d(LOG_TAG, "BLE Service not found " + str6);
                                        return;
                                    }
                                    BluetoothGattCharacteristic characteristic3 = service3.getCharacteristic(UUID.fromString(str7));
                                    // Written as one uint8, so only the low byte counts: 258 is
                                    // sent as 2.
                                    characteristic3.setValue(num.intValue(), BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                                    if (!this.gatt.writeCharacteristic(characteristic3)) {
                                        SentryLogcat.d(LOG_TAG, "VXiReadWrite Failed  " + str7);
                                        return;
                                    }
                                    SentryLogcat.d(LOG_TAG, "VXiReadWrite Success characteristic" + str7 + "  " + num);
                                    return;
                                }
                            case 4:
                                String str8 = poll.serviceUuid;
                                String str9 = poll.characteristicUuid;
                                Log.d(LOG_TAG, "Ready to askfornot " + str9);
                                BluetoothGattService service4 = this.gatt.getService(UUID.fromString(str8));
                                if (service4 == null) {
                                    SentryLogcat.d(LOG_TAG, "Custom BLE Service not found");
                                    return;
                                }
                                BluetoothGattCharacteristic characteristic4 = service4.getCharacteristic(UUID.fromString(str9));
                                if (characteristic4 == null) {
                                    Log.d(LOG_TAG, "Characteristic " + str9 + " not found");
                                    processNextOperation();
                                    return;
                                }
                                // Only enables local delivery of notifications, with no descriptor
                                // write issued here; the queue moves on at once whether or not
                                // this succeeded.
                                if (!this.gatt.setCharacteristicNotification(characteristic4, true)) {
                                    SentryLogcat.d(LOG_TAG, "Failed to set notification on  characteristic " + str9);
                                } else {
                                    SentryLogcat.d(LOG_TAG, "Success in setting notitification on characteristic" + str9);
                                }
                                processNextOperation();
                                return;
                            // Unknown types stop the chain with the 23 s timer still armed.
                            default:
                                return;
                        }
                    }
                    // Type 9 logs every enterprise entry, removes the timer, reports the
                    // enterprise values and then continues.
                    for (Integer next : (Set<Integer>) this.enterpriseValues.keySet()) {
                        Log.d(LOG_TAG, "Key = " + next);
                        Log.d(LOG_TAG, "value=" + ((String) this.enterpriseValues.get(next)));
                    }
                    this.operationHandler.removeCallbacks(this.operationTimeout);
                    Log.d(LOG_TAG, "callling onEnterpriseValuesRead");
                    this.listener.onEnterpriseValuesRead();
                    processNextOperation();
                    return;
                }
                // Type 8 removes the timer, reports onValuesRead and then continues.
                this.operationHandler.removeCallbacks(this.operationTimeout);
                Log.d(LOG_TAG, "BLE_OPERATION_EXTENDEDVALUES_READ calling l.onExtendedValuesRead");
                this.listener.onValuesRead();
                processNextOperation();
                return;
            }
            // Type 7 removes the timer and reports onModeUpdate; the chain stops here, and any
            // remaining steps wait for another call.
            Log.d(LOG_TAG, "should be calling onModeUpdate");
            this.operationHandler.removeCallbacks(this.operationTimeout);
            Log.d(LOG_TAG, "BLE OPERATION COMPLETE calling l.onModeUpdate");
            this.listener.onModeUpdate();
        }
    }

    /**
     * Clears the scanning flag first, then stops the scan if a scanner exists; any exception from
     * stopScan is logged and swallowed.
     */
    public final void stopBleScan() {
        this.scanning = false;
        try {
            if (this.leScanner != null) {
                Log.d(LOG_TAG, "Scanner is not null so calling stopscan");
                this.leScanner.stopScan(this.leScanCallback);
            } else {
                Log.d(LOG_TAG, "Scanner was null so not calling stopscan");
            }
        } catch (Exception unused) {
            Log.d(LOG_TAG, "Something went wrong doing stopBLEScan");
        }
    }

    public final boolean isHeadsetConnected() {
        return this.connectionState == 2;
    }

    /**
     * Always records the value in proximity, which stats report; only notify=true posts a
     * ProximityTask to the listener.
     */
    public final void handleProximityChange(int proximityValue, boolean notify) {
        Log.d(LOG_TAG, "handleProximityChangeEvent called  " + notify + "  " + proximityValue);
        this.proximity = proximityValue;
        if (notify) {
            HeadsetListener headsetListener = this.listener;
            headsetListener.handler.post(new HeadsetListener.ProximityTask(headsetListener, proximityValue));
        }
    }

    /**
     * Plays the bundled short silent clip once and releases the player on completion;
     * enableSdkMode plays it right before asking the headset for its state.
     */
    public final void playSilence() {
        Log.d(LOG_TAG, "vjwakeup for state/init");
        MediaPlayer create = MediaPlayer.create(this.context.getApplicationContext(), R.raw.silence750ms);
        create.setLooping(false);
        create.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        create.start();
    }

    /**
     * True only when headsetMode is 2 and partnerAppKey equals "sdk"; a null key returns false
     * before logging.
     */
    public final boolean isSdkModeEnabled() {
        String str = this.partnerAppKey;
        if (str == null) {
            return false;
        }
        boolean enabled = this.headsetMode == 2 && str.equals("sdk");
        Log.d(LOG_TAG, "sdkModeEnabled called - returning " + enabled);
        return enabled;
    }

    /**
     * Asks the headset to switch to SDK mode and reports the outcome through onModeUpdate or
     * onModeUpdateFailure. The BLE branch queues writes and read-backs; the classic branch sends
     * vendor commands and waits for ENDSTATE. Both set modeUpdatePending, so a timeout reports
     * onModeUpdateFailure(3).
     */
    public final void enableSdkMode(String str) {
        Log.d("BPHeadsetImpl", "setPartnerAppKeyNamePackagesdk:sdk:" + str);
        if (this.connected) {
            this.modeUpdatePending = true;
            // After a directly added type-2 step, the queue writes "sdk" to two characteristics,
            // reads back the mode and both values, uploads stats with str as app id, and ends with
            // step 7, which reports onModeUpdate.
            this.operationQueue.operations.add(new GattOperationQueue.GattOperation(2));
            this.operationQueue.addValueOperation(3, "95665a00-8704-11e5-960c-0002a5d5c51b", "D24B6EC0-D55A-11E5-8476-0002A5D5C51B", "sdk");
            this.operationQueue.addValueOperation(3, "95665a00-8704-11e5-960c-0002a5d5c51b", "C3356EE0-D55A-11E5-8C19-0002A5D5C51B", "sdk");
            this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "8D2EDDE0-D55A-11E5-A6C4-0002A5D5C51B");
            this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "D24B6EC0-D55A-11E5-8476-0002A5D5C51B");
            this.operationQueue.addCharacteristicOperation(2, "95665a00-8704-11e5-960c-0002a5d5c51b", "C3356EE0-D55A-11E5-8C19-0002A5D5C51B");
            this.operationQueue.addValueOperation(5, null, null, str);
            this.operationQueue.addOperation(7);
            // Starts draining the queue.
            processNextOperation();
            return;
        }
        this.modeUpdatePending = true;
        // Arms the 3 s classic deadline; events such as MODE, APPNAME and APPKEY restart it, and
        // ENDSTATE cancels it.
        this.classicHandler.removeCallbacks(this.classicTimeout);
        this.classicHandler.postDelayed(this.classicTimeout, 3000L);
        // Kept so the stats sent after ENDENTSTATE or a flagged ENDSTATE carry this app id.
        this.partnerPackage = str;
        this.headsetProxy.sendVendorSpecificResultCode(this.connectedDevice, "+ANDROID", "BP,MODE,2");
        // "sdk".substring(0, Math.min(3, 20)) is just "sdk".
        this.headsetProxy.sendVendorSpecificResultCode(this.connectedDevice, "+ANDROID", "BP,APPNAME," + "sdk".substring(0, Math.min(3, 20)));
        this.headsetProxy.sendVendorSpecificResultCode(this.connectedDevice, "+ANDROID", "BP,APPKEY," + "sdk".substring(0, Math.min(3, 20)));
        // Cleared before the state request so its ENDSTATE reply calls onModeUpdate.
        this.stateUpdateRequested = false;
        playSilence();
        this.headsetProxy.sendVendorSpecificResultCode(this.connectedDevice, "+ANDROID", "BP,STATE");
    }

    /**
     * Synchronized on the manager, the same lock as the adapter block in startBleConnect.
     */
    public final synchronized void setConnectionState(int state) {
        this.connectionState = state;
        Log.d(LOG_TAG, "setConnectedState set to " + state);
    }

    /**
     * Posts rather than calls, so the listener sees state codes on its handler's thread in posting
     * order.
     */
    public final void notifyStateChange(int state) {
        HeadsetListener headsetListener = this.listener;
        headsetListener.handler.post(new HeadsetListener.StateChangeTask(headsetListener, state));
    }

    /**
     * Uploads two JSON stat records through the shared request queue: a configuration record with
     * app and headset details, and a shorter record of address, mode and platform. Both include
     * app_id only when headsetMode is 2. On the BLE path it then pulls the next queued step, which
     * is what continues a type-5 step.
     */
    public final void sendServerStats(String str) {
        HashMap mapPutAllMap2 = new HashMap();
        if (this.headsetMode == 2) {
            mapPutAllMap2.put("app_id", str);
        }
        Log.d(LOG_TAG, "Adding stat:pb_config");
        HashMap mapPutAllKey = new HashMap();
        mapPutAllKey.put("platform", "android");
        // client_uuid is the device's Settings.Secure ANDROID_ID.
        mapPutAllKey.put("client_uuid", Settings.Secure.getString(this.context.getContentResolver(), "android_id"));
        mapPutAllKey.put("type", "pb_config");
        String strSendRequest = "";
        try {
            // App versionName; if the lookup fails the variable stays empty, and it is reused
            // below for the firmware value.
            strSendRequest = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mapPutAllKey.put("app_version", strSendRequest);
        mapPutAllKey.put("model", this.modelNumber);
        mapPutAllKey.put("proximity", "" + this.proximity);
        String str2 = this.firmwareVersion;
        if (str2 == null) {
            str2 = "";
        }
        // A stored firmware version wins. Only when it is empty is the version parsed from
        // deviceName, and a null name or one without 'v' or 'V' gives an empty firmware.
        if (str2.equals("")) {
            String str3 = this.deviceName;
            if (str3 != null) {
                // firmware version is the part of the device name after the last 'v' or 'V'
                int iLastIndexOf = str3.lastIndexOf(118);
                if (iLastIndexOf == -1) {
                    iLastIndexOf = str3.lastIndexOf(86);
                }
                // Example: "Unit v3.1" gives "3.1". A lowercase 'v' takes precedence even when an
                // uppercase one comes later, so "av V3" gives " V3".
                strSendRequest = iLastIndexOf != -1 ? str3.substring(iLastIndexOf + 1, str3.length()) : "";
            } else {
                strSendRequest = "";
            }
        } else {
            strSendRequest = str2;
        }
        mapPutAllKey.put("firmware", strSendRequest);
        mapPutAllKey.put("headset_uid", this.headsetAddress);
        mapPutAllKey.put("mode", "" + this.headsetMode);
        // putAll adds app_id only when it was set above for mode 2.
        mapPutAllKey.putAll(mapPutAllMap2);
        JsonStatRequest appStatRequest = new JsonStatRequest("https://stats-service.example/api/add_app_stat", new JSONObject(mapPutAllKey), new AppStatSuccessListener(), new AppStatErrorListener());
        RequestQueueHolder.getInstance(this.context).addRequest(appStatRequest);
        Log.d(LOG_TAG, "in updateServerNew()" + str);
        HashMap mapPutAllMap = new HashMap();
        mapPutAllMap.put("bdaddr", this.headsetAddress);
        mapPutAllMap.put("mode", "" + this.headsetMode);
        mapPutAllMap.put("platform", "android");
        if (this.headsetMode == 2) {
            mapPutAllMap.put("app_id", str);
        }
        JsonStatRequest vxiStatRequest = new JsonStatRequest("https://stats-service.example/api/add_vxi_stat", new JSONObject(mapPutAllMap), new VxiStatSuccessListener(), new VxiStatErrorListener());
        RequestQueueHolder.getInstance(this.context).addRequest(vxiStatRequest);
        // Only the BLE path continues the operation queue; classic callers reach this from
        // ENDSTATE or ENDENTSTATE.
        if (this.connected) {
            processNextOperation();
        }
    }

    /**
     * Removes any pending classicTimeout without re-arming it.
     */
    public static void cancelClassicTimeout(BluetoothHeadsetManager cancelClassicTimeout) {
        cancelClassicTimeout.classicHandler.removeCallbacks(cancelClassicTimeout.classicTimeout);
    }
}
