package app.connection2

object StopEndMessage : () -> String {
    /**
     * Fixed log text, returned unchanged on every call.
     */
    override fun invoke() = "stop end"
}
