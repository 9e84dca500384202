package app.listeners

import app.feature.MenuHost

/** A feature told when the hot buttons' emergency button is pressed again with an emergency channel chosen. */
interface UpdateListener : MenuHost {
    fun onUpdate()
}
