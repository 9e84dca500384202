/*
 * Receives error callbacks from the second stats upload in sendServerStats and ignores them.
 */
package ext;

import com.android.volley.VolleyError;

import network.ResponseCallbacks;

public final class VxiStatErrorListener implements ResponseCallbacks.ErrorListener {

    @Override
    public final void onError(VolleyError volleyError) {
    }
}
