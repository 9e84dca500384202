package ptt

import app.ptt.PttManagerImpl

/** Whether PTT is enabled now: the PTT manager's state isn't blocked (a locked keypad, for one). */
class PttEventCallback(private val ptt: PttManagerImpl) : () -> Boolean {
    override fun invoke(): Boolean = !ptt.state.blocked
}
