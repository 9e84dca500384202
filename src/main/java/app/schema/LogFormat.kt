package app.schema

/** Log text of a user chip the chat creation screen matches against its user list. */
class LogFormat(private val chipText: String) : () -> Any? {
    override fun invoke(): Any? = "handleChipAction USER chipSearchText=$chipText"
}
