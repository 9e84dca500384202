package app.setup

/**
 * A status bar over the screen content (lone-worker and emergency warnings). The level picks the
 * background colour by its ordinal.
 */
interface StatusIndicator {
    enum class Level { GREEN, YELLOW, RED }

    /** Callers name the levels as colours. */
    object Color {
        val GREEN = Level.GREEN
        val YELLOW = Level.YELLOW
        val RED = Level.RED
    }

    fun show(labelResId: Int, level: Level)

    /** Shows the bar again with what it showed last. */
    fun show()

    fun hide()

    fun showMessage(labelResId: Int, level: Level) = show(labelResId, level)

    fun setStatus(labelResId: Int, level: Level) = show(labelResId, level)

    fun showConnected() = hide()

    fun close() = hide()
}
