package app.positioning

/**
 * Scanning was switched off; subscribers get this as a value instead of beacons.
 */
class ScanDisabledException : PositioningException()
