package app.calls

import events.ServiceHandle

/**
 * The hub's call event bus (the hub hands it out by this key; app.user.UserEventBus is its class):
 * the individual call tells it when a call starts ringing and when it ends.
 */
interface CallManager2 : ServiceHandle {
    fun onCallRinging()

    fun onCallEnded()
}
