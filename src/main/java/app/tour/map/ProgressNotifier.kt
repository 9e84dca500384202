/*
 * Selects the point at index on the owner's view, which is read at each call; returns null when no
 * view is set.
 */
package app.tour.map

internal class ProgressNotifier(
        private val owner: MapPresenter,
        private val index: Int
) : () -> Unit? {
    private val welsaFenView
        get() = owner.welsaFenView

    override fun invoke() = welsaFenView?.selectPoint(index)
}
