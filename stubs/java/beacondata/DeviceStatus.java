// Stand-in for the vendor BLE proximity SDK (not served by a registry): a device's DeviceStatus record, which this stand-in never fills.
package beacondata;

public class DeviceStatus {
}
