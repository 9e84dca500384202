package toolbar

import ptt.TitleSource

/**
 * The title shown while no feature sets its own: [text], passed on to the listener when it is
 * set.
 */
class DefaultTitleSource : TitleSource {
    private var listener: TitleSource.Listener? = null

    override var text: String = ""
        set(value) {
            field = value
            listener?.showTitle(value)
        }

    override fun setListener(listener: TitleSource.Listener?) {
        this.listener = listener
    }
}
