// Stand-in for Zebra's EMDK barcode scanner (device SDK). No EMDK service opens on this host, so no
// Scanner is ever handed out; the members keep the release path of the app's code compiling.
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public final class Scanner {
  public interface StatusListener {}

  public interface DataListener {}

  private final List<Object> listeners = new ArrayList<>();
  private boolean enabled;

  public void cancelRead() throws ScannerException {
    if (!enabled) {
      throw new ScannerException("Scanner is not enabled");
    }
  }

  public void disable() throws ScannerException {
    if (!enabled) {
      throw new ScannerException("Scanner is not enabled");
    }
    enabled = false;
  }

  public void release() throws ScannerException {
    listeners.clear();
  }

  public void removeDataListener(DataListener listener) {
    listeners.remove(listener);
  }

  public void removeStatusListener(StatusListener listener) {
    listeners.remove(listener);
  }
}
