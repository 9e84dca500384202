package app.events

import app.listeners.UpdateListener

/** The call that a ListenerDispatcher hands to an [UpdateListener]. */
object UpdateListenerCall : (UpdateListener) -> Unit {
    override fun invoke(listener: UpdateListener) = listener.onUpdate()
}
