/*
 * Passes every connection error except TourEventCancel, which ItemSelectedHandler pushes.
 */
package app.call.state

import app.event.ConnectionError
import app.event.tour.TourEventCancel

object NotTourEventFilter : (ConnectionError) -> Boolean {
	override fun invoke(it: ConnectionError) = it !is TourEventCancel
}
