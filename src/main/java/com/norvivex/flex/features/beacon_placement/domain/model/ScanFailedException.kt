package com.norvivex.flex.features.beacon_placement.domain.model

/** Why a beacon placement scan could not pick one beacon. */
sealed class ScanFailedException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    /** No result before the scan's timeout: scanned again too soon. */
    object ScanningTooFast : ScanFailedException("Scanning too fast")
    object NoBeaconsFound : ScanFailedException("No beacons found")
    /** The device has no Bluetooth LE. */
    object NotSupported : ScanFailedException("Bluetooth LE not supported")
    class SignalStrengthTooLow(val signalStrengthDb: Int, val threshold: Int) :
        ScanFailedException("Signal $signalStrengthDb dBm below $threshold dBm")
    class SignalDifferenceTooLow(val spreadDb: Int, val minDifferenceDb: Int) :
        ScanFailedException("Signal difference $spreadDb dB below $minDifferenceDb dB")
    class Unknown(cause: Throwable) : ScanFailedException(cause.message, cause)
}
