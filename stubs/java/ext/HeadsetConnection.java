// The headset SDK's public headset type, which ext/BluetoothHeadsetManager implements; the app
// calls none of its members.
package ext;

public interface HeadsetConnection {
}
