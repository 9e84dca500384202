package app.config

/**
 * The toggle of the map's position updates: PositionRepository2 starts it once the first positions
 * came in and stops it when nobody watches them any more.
 */
class ConfigRepository {
    var isStarted = false
        private set

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
    }
}
