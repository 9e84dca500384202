/*
 * Returns the values of the presenter's welsaFenMap as a collection, with one element for each map
 * entry.
 */
package app.tour.map

import app.call.state.WelsaFenPresenter
import app.pelletia.WelsaFen

internal object WelsaFenValues : (WelsaFenPresenter) -> Collection<WelsaFen> {
    override fun invoke(p1: WelsaFenPresenter) = p1.welsaFenMap.values
}
