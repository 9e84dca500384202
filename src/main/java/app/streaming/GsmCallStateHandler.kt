/*
 * Stops streaming when a GSM call starts while capture is Started, and resumes streaming after
 * that call ends.
 */
package app.streaming

import app.log.CrashLog

class GsmCallStateHandler(val owner: StreamingController) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1 && owner.state == VideoCapture.CaptureState.Started) {
            CrashLog.debug(StreamingController.Companion.TAG, "=open isGSMCallEstablished=$p1 streaming stopped")
            owner.gsmCallActive = true
            owner.resetCapture()
        } else if (!p1 && owner.gsmCallActive) {
            owner.gsmCallActive = false
            CrashLog.debug(StreamingController.Companion.TAG, "=open isGSMCall=$p1 streaming resumed")
            owner.resumeStreaming()
        }
    }
}
