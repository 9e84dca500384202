// Stand-in for the Zebra EMDK device SDK (not served by a registry): a failed scanner request.
package com.symbol.emdk.barcode;

public class ScannerException extends Exception {
    public ScannerException(String message) {
        super(message);
    }
}
