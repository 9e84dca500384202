package home

object OpenLinkLabel : Function0<String?> {
    override fun invoke(): String {
        return "open link"
    }
}
