package ui.presenter

/**
 * A home-screen tile's presenter: the tile view binds itself while it is attached to the window
 * (attach) and unbinds when it is detached (destroy); a completed hold, a retry or a confirmed
 * priority change is the long press (detach).
 */
interface IShortcutsBasePresenter<in V> : PresenterView<V> {
    fun bindView(view: V)

    fun unBindView()

    fun onLongPressed()

    fun onShortPressed()

    override fun attach(view: V) = bindView(view)

    override fun detach() = onLongPressed()

    override fun start() {}

    override fun destroy() = unBindView()
}
