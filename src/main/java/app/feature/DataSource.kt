package app.feature

import app.model.User2

/**
 * Supplies User2 items together with a CallType config.
 */
interface DataSource {
    fun getItems(): List<User2>

    fun getConfig(): CallType

    /** A selection the user makes is never an incoming call (PtvCallFeature's group entry reads it). */
    fun isIncoming(): Boolean = false
}
