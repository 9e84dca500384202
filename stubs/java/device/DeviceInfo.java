// Stand-in for the vendor BLE proximity SDK (not served by a registry): a device's info record, which this stand-in never fills.
package device;

public class DeviceInfo {
}
