package app.ptt

import app.log.SilentCrashHandler

/**
 * Ends the wait for a bridge stop 250 ms after a release: the PTT stop held back meanwhile is
 * sent, unless PTT was pressed again.
 */
class BridgeStopAction(private val manager: PttManagerImpl) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        manager.bWaitingBridgeStop = false
        if (!manager.mRequested) manager.sendPttRequest(false)
    }
}

/** Errors of the bridge stop delay go to SilentCrashHandler. */
object BridgeStopError : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        SilentCrashHandler(t)
    }
}
