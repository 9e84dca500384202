// Stand-in for Zebra's EMDK (a device SDK present only on Zebra devices): there is no EMDK service
// on this host, so opening it always reports EMDK_NOT_OPENED and never calls the listener.
package com.symbol.emdk;

import android.content.Context;

public final class EMDKManager {
  public interface EMDKListener {}

  private EMDKManager() {}

  public static EMDKResults getEMDKManager(Context context, EMDKListener listener) {
    return new EMDKResults(EMDKResults.STATUS_CODE.EMDK_NOT_OPENED, "EMDK service not available on this device");
  }
}
