/*
 * Getter-only view of a beacon device: battery, firmware, identity, manufacturer and proximity
 * data, radio readings, sensor data, location and status. It is Parcelable for passing between
 * Android components and Comparable with other devices.
 */
package app.beacon4;

import android.os.Parcelable;

import beacondata.DeviceLocation;
import beacondata.DeviceStatus;
import beacondata.SensorData;

import device.DeviceInfo;

public interface BeaconDevice extends Comparable<BeaconDevice>, Parcelable {
    int getBatteryLevel();

    String getFirmwareVersion();

    boolean isConnectable();

    DeviceInfo getDeviceInfo();

    String getManufacturerData();

    String getProximityData();

    int getRssi();

    String getName();

    String getUid();

    SensorData getSensorData();

    DeviceLocation getLocation();

    DeviceStatus getStatus();

    String getSerialNumber();

    int getTxPower();
}
