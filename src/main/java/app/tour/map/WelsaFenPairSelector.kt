package app.tour.map

import app.call.state.WelsaFenPresenter
import app.pelletia.WelsaFen
import app.pelletia.WelsaFenTodoTask

/**
 * A different or missing selected tour gives null; missing tasks give an empty list.
 */
internal class WelsaFenPairSelector(
        private val tourId: Int
) : (WelsaFenPresenter) -> Pair<WelsaFen?, List<WelsaFenTodoTask>> {
    // The selected tour is only paired when it is the requested one
    override fun invoke(p1: WelsaFenPresenter) =
            p1.findSelectedTour().takeIf { it?.id == tourId } to (p1.tasksByTour[tourId] ?: emptyList())
}
