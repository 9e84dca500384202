// The headset SDK's reply callbacks for its stat requests (Volley's Response.Listener and
// Response.ErrorListener under the SDK's names), as ext/VxiStat*Listener implement them.
package network;

import com.android.volley.VolleyError;

public final class ResponseCallbacks {
    private ResponseCallbacks() {
    }

    public interface ResultListener {
        void onResult(Object response);
    }

    public interface ErrorListener {
        void onError(VolleyError volleyError);
    }
}
