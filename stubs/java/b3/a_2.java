// Stand-in for the vendor BLE proximity SDK (not served by a registry): the activity check (how long an unseen beacon stays known), default d.
package b3;

public class a_2 {
    public static final a_2 d = new a_2(10_000L);

    public final long inactivityTimeoutMs;

    public a_2(long inactivityTimeoutMs) {
        this.inactivityTimeoutMs = inactivityTimeoutMs;
    }
}
