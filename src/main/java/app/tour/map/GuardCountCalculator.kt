/*
 * Takes a tour paired with its tasks and pushes exactly one map command onto the owner's
 * viewEvents. A null tour clears the markers. Otherwise the command carries the tour, pointId and
 * the number of matching tasks.
 */
package app.tour.map

import app.pelletia.WelsaFen
import app.pelletia.WelsaFenTodoTask

internal class GuardCountCalculator(
        private val owner: MapPresenter,
        private val pointId: Int
) : (Pair<WelsaFen?, List<WelsaFenTodoTask>>) -> Unit {
    override fun invoke(p1: Pair<WelsaFen?, List<WelsaFenTodoTask>>) {
        val (tour, tasks) = p1
        if (tour == null)
            owner.viewEvents.onNext(ClearGuardsAction)
        else {
            // For example, tasks at points 3, 5 and 3 with pointId 3 give a count of 2, and an
            // empty list gives 0.
            val count = tasks.count { it.pointId == pointId }
            owner.viewEvents.onNext(GuardCountUpdate(tour, pointId, count))
        }
    }
}
