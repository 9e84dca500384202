package home

/** The log line for opening a link (the privacy policy) from a menu item. */
object OpenLinkLabel : () -> String {
    override fun invoke() = "open link"
}
