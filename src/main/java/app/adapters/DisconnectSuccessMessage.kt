package app.adapters

/** Log message for a successful disconnect. */
object DisconnectSuccessMessage : () -> Any? {
    /**
     * Fixed text without error detail. It shares the CHECK_CONN tag with the failure messages.
     */
    override fun invoke(): Any? = "disconnect success CHECK_CONN"
}
