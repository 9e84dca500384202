// Stand-in for the Zebra EMDK device SDK (not served by a registry): one barcode scanner, which
// only the EMDK service hands out (never here). It keeps its listeners and its reading state.
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public class Scanner {
    /** Told of the scanner's state changes. */
    public interface StatusListener {
    }

    /** Told of scanned data. */
    public interface DataListener {
    }

    private final List<DataListener> dataListeners = new ArrayList<>();
    private final List<StatusListener> statusListeners = new ArrayList<>();
    private boolean enabled = true;
    private boolean reading;
    private boolean released;

    public void removeDataListener(DataListener l) { dataListeners.remove(l); }
    public void removeStatusListener(StatusListener l) { statusListeners.remove(l); }

    public void disable() throws ScannerException {
        check();
        enabled = false;
        reading = false;
    }

    public void cancelRead() throws ScannerException {
        check();
        reading = false;
    }

    public void release() throws ScannerException {
        check();
        released = true;
    }

    private void check() throws ScannerException {
        if (released) throw new ScannerException("Scanner is released");
    }
}
