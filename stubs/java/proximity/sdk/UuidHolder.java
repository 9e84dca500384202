// Stand-in for the vendor BLE proximity SDK (not served by a registry): the SDK's instance holder, replaced before a manager is made.
package proximity.sdk;

import java.util.UUID;

public class UuidHolder {
    /** The id this app instance scans under. */
    public static final UUID uuid = UUID.randomUUID();
    public static UuidHolder instance;
}
