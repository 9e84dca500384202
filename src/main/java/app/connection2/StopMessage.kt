package app.connection2

object StopMessage : () -> String {
    /**
     * Fixed log text for the start of stop.
     */
    override fun invoke() = "stop"
}
