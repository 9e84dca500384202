package app.schema

/** Log text of a group chip the chat creation screen matches against its group list. */
class GroupChipLog(private val chipText: String) : () -> Any? {
    override fun invoke(): Any? = "handleChipAction GROUP chipSearchText=$chipText"
}
