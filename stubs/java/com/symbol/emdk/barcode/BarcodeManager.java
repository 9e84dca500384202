// Stand-in for Zebra's EMDK barcode manager (device SDK); no scanner connects on this host.
package com.symbol.emdk.barcode;

public final class BarcodeManager {
  public interface ScannerConnectionListener {}
}
