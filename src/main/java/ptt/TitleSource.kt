package ptt

/**
 * Supplies the toolbar's title text and tells its one listener when the text changes.
 */
interface TitleSource {
    val text: String

    fun setListener(listener: Listener?)

    interface Listener {
        fun showTitle(title: String)
    }
}
