package app.connection2

object UnregisterBlueParrottMessage : () -> String {
    /**
     * Fixed log text, returned unchanged on every call.
     */
    override fun invoke() = "unregisterBlueParrott"
}
