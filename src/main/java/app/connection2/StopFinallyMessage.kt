package app.connection2

object StopFinallyMessage : () -> String {
    /**
     * Fixed log text, returned unchanged on every call.
     */
    override fun invoke() = "stop finally"
}
