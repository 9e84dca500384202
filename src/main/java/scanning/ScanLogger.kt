package scanning

/** The beacon scan's log defaults, as the scan callbacks read them: no level and no mode set. */
object ScanLogger {
    const val DEFAULT_VALUE = 0
    const val DEFAULT_MODE = 0
    const val LOG_LEVEL = 0
}
