// Stand-in for the Zebra EMDK device SDK (not served by a registry): opening the device's EMDK service. No Zebra device is here, so the request
// always answers FAILURE and the listener is never opened.
package com.symbol.emdk;

import android.content.Context;

public class EMDKManager {
    /** Told when the EMDK service opens or closes. */
    public interface EMDKListener {
    }

    public static EMDKResults getEMDKManager(Context context, EMDKListener listener) {
        return new EMDKResults(EMDKResults.STATUS_CODE.FAILURE);
    }
}
