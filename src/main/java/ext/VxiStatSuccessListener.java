/*
 * Receives results from the second stats upload in sendServerStats, casts each to JSONObject and
 * keeps nothing.
 */
package ext;

import network.ResponseCallbacks;

import org.json.JSONObject;

public final class VxiStatSuccessListener implements ResponseCallbacks.ResultListener {
    @Override
    public final void onResult(Object response) {
        JSONObject json = (JSONObject) response;
    }
}
