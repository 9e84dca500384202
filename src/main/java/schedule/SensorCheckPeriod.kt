package schedule

/**
 * How often the lone-worker sensor self-check is due when the server names no period.
 */
object SensorCheckPeriod {
    private const val DEFAULT_PERIOD_SEC = 24 * 60 * 60L

    /** The default period in seconds: one day. */
    @JvmStatic
    fun defaultPeriod(): Long = DEFAULT_PERIOD_SEC
}
