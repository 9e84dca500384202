/*
 * Translates Bluetooth broadcasts from a PTT headset mic into calls on a CallControls instance.
 * onReceive dispatches on the intent action. An ACL connect is only logged. A vendor-specific
 * headset event is decoded from its argument array, with the command string at index 0 and its
 * value at index 1. An ACL disconnect calls setVolume(4) only for the device with the matching
 * name. The talk and channel buttons map values 1 and 0 to different CallControls calls, while SOS
 * presses are debounced per receiver instance through lastSOSTime.
 */
package com.norvivex.flex.service.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import app.call.CallControls;

import app.log.CrashLog;

import app.core.IntentDumper;

import unnamed.LogBuilder;

/**
 * Handles vendor-specific Bluetooth headset events of a PTT mic
 * (PTT, SOS, call and channel buttons).
 */
public class BluetoothDKPTTReceiver extends BroadcastReceiver {
    private static final String TAG = "BluetoothDKPTTReceiver";
    /**
     * Compared with BluetoothDevice.getName() on disconnect; other devices disconnecting are
     * ignored.
     */
    private static final String DELKING_DEVICE_NAME = "DellKing PTT Mic";

    /**
     * These command strings are matched exactly against the first argument of a vendor headset
     * event; unknown commands fall through with no effect.
     */
    private static final String PTT_TALK_STRING = "TALK";

    private static final String SOS_STRING = "SOS";

    private static final String CALL_STRING = "CALL";

    private static final String CHANNEL_STRING = "CHAN";

    public static final String CALL_ACCEPT_INTENT = "android.intent.action.CALL.accept";

    public static final String CALL_REJECT_INTENT = "android.intent.action.CALL.reject";

    public static final String PTT_TALK_UP_INTENT = "android.intent.action.PTT.up";

    public static final String PTT_TALK_DOWN_INTENT = "android.intent.action.PTT.down";

    public static final String SOSBUTTONINTENT = "android.intent.action.SOS_BUTTON";

    /**
     * Minimum gap in milliseconds between two accepted SOS presses.
     */
    private static final long TIME_SOS_PERIOD_MS = 500;
    private CallControls features;

    /**
     * Starts at 0, so the first SOS press always passes the debounce, since the current time is
     * far more than 500 ms after 0.
     */
    private long lastSOSTime = 0;
    public static boolean isRegistered = false;

    /**
     * features receives every handled button event, so it must be non-null before the first event
     * arrives.
     */
    public BluetoothDKPTTReceiver(CallControls features) {
        this.features = features;
    }
    /**
     * Suppresses lint's MissingPermission warning, which the getName call on disconnect raises.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        CrashLog.debug(TAG, LogBuilder.begin("=>onReceive ").append(IntentDumper.dump(intent)).toString());

        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            CrashLog.verbose(TAG, "CONNECTED");
        } else if (BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
            BaseBundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }

            Object[] data = (Object[]) extras.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
            // At least two non-null arguments with a String command are required; the value's type
            // is checked per command, because CALL never reads it.
            if (data == null || data.length < 2 || data[0] == null || data[1] == null || !(data[0] instanceof String)) {
                return;
            }
            String command = (String) data[0];
            int eventValue;
            CrashLog.debug(TAG, "DellKing Debug BT eventName: " + command);

            if (command.equals(PTT_TALK_STRING)) {
                CrashLog.verbose(TAG, "DellKing Debug BT PTT ");
                // A non-Integer value drops the event instead of letting the cast below throw
                // ClassCastException.
                if (!(data[1] instanceof Integer)){
                    return;
                }
                eventValue = (Integer) data[1];
                // Value 1 calls setColor(4) and value 0 calls setVolume(4); any other value is
                // ignored.
                if (eventValue == 1) {
                    features.setColor(4);
                } else if (eventValue == 0) {
                    features.setVolume(4);
                }
            } else if (command.equals(SOS_STRING)) {
                if (!(data[1] instanceof Integer)){
                    return;
                }
                eventValue = (Integer) data[1];
                CrashLog.verbose(TAG, "=>DellKing Debug BT SOS eventValue=" + eventValue);
                // Only value 1 is considered for SOS; other values are logged and dropped.
                if (eventValue == 1) {
                    long now = System.currentTimeMillis();
                    // Example: a press at 10000 ms is accepted; one at 10300 is ignored because
                    // 300 is not over 500, and lastSOSTime stays at 10000; one at 10600 is
                    // accepted. Math.abs also lets a press through after the clock moves back by
                    // more than 500 ms.
                    if (Math.abs(now - lastSOSTime) > TIME_SOS_PERIOD_MS) {
                        CrashLog.verbose(TAG, "=DellKing Debug BT SOS call");
                        lastSOSTime = now;
                        features.setRoute(4, true);

                    }
                }
            } else if (command.equals(CALL_STRING)) {
                // CALL is only logged; data[1] is not examined.
                CrashLog.verbose(TAG, "DellKing Debug BT CALL");
            } else if (command.equals(CHANNEL_STRING)) {
                CrashLog.verbose(TAG, "DellKing Debug BT CHANNEL");
                if (!(data[1] instanceof Integer)){
                    return;
                }
                eventValue = (Integer) data[1];
                // As with TALK, 1 and 0 map to setProgress(4) and setIcon(4), and other values are
                // ignored.
                if (eventValue == 1) {
                    features.setProgress(4);
                } else if (eventValue == 0) {
                    features.setIcon(4);
                }
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // The name match returns false when getName() is null, so an unnamed device is
            // skipped.
            if (remoteDevice != null && DELKING_DEVICE_NAME.equals(remoteDevice.getName())) {
                // Handle PTT mic disconnect
                features.setVolume(4);
            }
        }
    }
}
