package app.welsafen

import android.view.ViewTreeObserver
import app.pelletia.PlacementPoint

/**
 * Keeps the running tour's next point in view: after a layout of the tour details, the points list
 * scrolls to the first unvisited point when that point has changed since the last layout.
 */
class DetailsLayoutListener(private val fragment: WelsaFenFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    private var shownIndex = -1

    override fun onGlobalLayout() {
        val binding = fragment.binding ?: return
        val index = fragment.welsaFen?.geoPoints?.indexOfFirst { it.status == PlacementPoint.PointStatus.UNVISITED } ?: -1
        if (index >= 0 && index != shownIndex) {
            binding.rvWelsaFenPoints.scrollToPosition(index)
        }
        shownIndex = index
    }
}
