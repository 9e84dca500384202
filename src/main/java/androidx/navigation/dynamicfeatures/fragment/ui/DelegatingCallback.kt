package androidx.navigation.dynamicfeatures.fragment.ui

import beacon.scan.ProximityScanner
import proximity.OnServiceReadyListener

/** Starts the proximity scan once the scanner's manager is connected. */
class DelegatingCallback(private val scanner: ProximityScanner) : OnServiceReadyListener {
    override fun onServiceReady() {
        scanner.proximityManagerValue.startScanning()
    }
}
