// The headset SDK's stat request: POSTs a JSON object with Volley and hands the JSON reply or the
// error to the SDK's callbacks (ext/BluetoothHeadsetManager.sendServerStats).
package requests;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import network.ResponseCallbacks;

import org.json.JSONObject;

public final class JsonStatRequest extends JsonObjectRequest {
    public JsonStatRequest(String url, JSONObject body, ResponseCallbacks.ResultListener resultListener,
            ResponseCallbacks.ErrorListener errorListener) {
        super(Request.Method.POST, url, body, resultListener::onResult, errorListener::onError);
    }
}
