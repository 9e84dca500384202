package app.pin

import events.ServiceHandle

/**
 * Whether the running session may release the app from its pinned (lock task) state; the main
 * screen combines it with the connection state. True until the session revokes it.
 */
class PinController : ServiceHandle {
    val pinStateSubject: lq.a_2<Boolean> = lq.a_2.c(true)
}
