package app.callbacks

/** Renders a value for a log line built on demand (the selection state in ToggleSelectionMessage). */
object CallbackFormatter {
    @JvmStatic
    fun format(value: Any?): String = value.toString()
}
