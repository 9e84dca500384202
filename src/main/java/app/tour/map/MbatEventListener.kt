/*
 * Listener that calls the presenter's notifyMapboxFeature for events of type "mbat". It ignores
 * the data and every other event type.
 */
package app.tour.map

import app.config.EventListener

internal class MbatEventListener(
        private val presenter: MapPresenter
) : EventListener {
    override fun onEvent(type: String, data: String) {
        if (type == "mbat")
            presenter.notifyMapboxFeature()
    }
}
