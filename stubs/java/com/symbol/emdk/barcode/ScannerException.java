// Stand-in for Zebra's EMDK scanner error (device SDK).
package com.symbol.emdk.barcode;

public class ScannerException extends Exception {
  public ScannerException(String message) {
    super(message);
  }
}
