package app.map8

/**
 * The text is built only when invoked, e.g. "failed to load CalteRix style: timeout".
 */
class StyleErrorMessage(private val message: String) : () -> String {
    override fun invoke(): String = StringBuilder()
        .append("failed to load CalteRix style: ")
        .append(message)
        .toString()
}
