// Stand-in for the vendor BLE proximity SDK (not served by a registry): the scan settings under their short names.
package b3;

public class d_2 {
    public static class a_2 extends proximity.config.ScanConfiguration.Settings {
    }
}
