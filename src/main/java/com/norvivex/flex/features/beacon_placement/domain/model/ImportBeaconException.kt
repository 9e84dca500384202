package com.norvivex.flex.features.beacon_placement.domain.model

/** Why beacons could not be imported from a file before deployment. */
sealed class ImportBeaconException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    /** The chosen file could not be opened. */
    class FileNotFound(cause: Throwable? = null) : ImportBeaconException("Import file not found", cause)
    /** The file opened but holds no readable beacon list. */
    class InvalidFile(cause: Throwable? = null) : ImportBeaconException("Invalid import file", cause)
}
