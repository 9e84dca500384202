package app.connection2

object ConnectBeginMessage : () -> String {
    /**
     * Fixed log text, returned unchanged on every call.
     */
    override fun invoke() = "connect begin"
}
