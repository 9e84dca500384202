// The headset SDK's reply callback for its app stat request (ext/BluetoothHeadsetManager
// .sendServerStats): like VxiStatSuccessListener, the reply is not used.
package ext;

import network.ResponseCallbacks;

public final class AppStatSuccessListener implements ResponseCallbacks.ResultListener {
    @Override
    public void onResult(Object response) {
    }
}
