// The headset SDK's error callback for its app stat request (ext/BluetoothHeadsetManager
// .sendServerStats): like VxiStatErrorListener, errors are neither retried nor logged.
package ext;

import com.android.volley.VolleyError;

import network.ResponseCallbacks;

public final class AppStatErrorListener implements ResponseCallbacks.ErrorListener {
    @Override
    public void onError(VolleyError volleyError) {
    }
}
