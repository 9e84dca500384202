/*
 * One scanned beacon: its type, signal, address, distance, timestamp, identifiers, radio readings
 * and a reception count. It is Parcelable for passing between components.
 */
package app.beacon4;

import android.os.Parcelable;

import signal.SignalLevel;

public interface BeaconScanResult extends Parcelable {
    BeaconType getType();

    SignalLevel getSignal();

    String getAddress();

    double getDistance();

    String getName();

    long getTimestamp();

    String getUid();

    boolean isConnectable();

    int getRssi();

    int getTxPower();

    String getDeviceClass();

    int getReceivedCount();
}
