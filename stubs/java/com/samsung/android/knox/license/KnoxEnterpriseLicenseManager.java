// Stand-in for Samsung's Knox licence manager (com.samsung.android.knox.license, not served by a
// registry): activating a Knox licence key needs Samsung's licence server, so it always refuses.
package com.samsung.android.knox.license;

import android.content.Context;

public final class KnoxEnterpriseLicenseManager {
    private KnoxEnterpriseLicenseManager() {
    }

    public static KnoxEnterpriseLicenseManager getInstance(Context context) {
        return new KnoxEnterpriseLicenseManager();
    }

    /** Asks the licence server to activate the key; refused. */
    public void activateLicense(String licenseKey) {
        throw new SecurityException("Knox licence server not reachable");
    }
}
