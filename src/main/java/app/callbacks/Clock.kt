package app.callbacks

/** The wall clock, in milliseconds since the epoch. */
object Clock {
    @JvmStatic fun now(): Long = System.currentTimeMillis()
}
