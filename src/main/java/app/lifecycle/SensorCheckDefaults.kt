package app.lifecycle

/** The clock the lone-worker sensor checks are timed by. */
object SensorCheckDefaults {
    /** The current time in milliseconds since the epoch. */
    fun interface Clock {
        fun now(): Long
    }

    @JvmStatic
    var clock: Clock = Clock { System.currentTimeMillis() }
}
