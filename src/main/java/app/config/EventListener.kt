package app.config

import events.AppObserver

/**
 * Told of each server config value that changes (the server config manager's listener; the hub
 * fans it out to registered observers). Listeners that only look at the key override onEvent.
 */
interface EventListener : AppObserver {
    fun onConfigChanged(key: String, value: String?) = onEvent(key, value.orEmpty())

    fun onEvent(type: String, data: String) {}
}
