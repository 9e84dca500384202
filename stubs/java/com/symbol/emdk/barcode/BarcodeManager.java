// Stand-in for the Zebra EMDK device SDK (not served by a registry): the device's barcode scanners.
package com.symbol.emdk.barcode;

public class BarcodeManager {
    /** Told when a scanner connects or disconnects. */
    public interface ScannerConnectionListener {
    }
}
