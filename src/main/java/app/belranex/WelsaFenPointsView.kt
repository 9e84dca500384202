/*
 * View contract for displaying WelsaFen points and tasks and selecting a point.
 */
package app.belranex

import app.pelletia.WelsaFen

interface WelsaFenPointsView {

    fun showTasks(tasks: Collection<WelsaFen>)

    fun clear()

    fun selectPoint(pointId: Int)

    fun showPoints(points: Collection<WelsaFen>)
}
