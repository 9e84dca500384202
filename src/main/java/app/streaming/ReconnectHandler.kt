/*
 * When the user reconnects, this resets capture. It then sets the capture config's surface to the
 * current connection and its session id to the current user's id, and resumes streaming.
 */
package app.streaming

import app.contacts.currentUser
import app.log.CrashLog
import app.model.User2

class ReconnectHandler(val owner: StreamingController) : (User2) -> Unit {
    override fun invoke(p1: User2) {
        CrashLog.debug(
            StreamingController.Companion.TAG,
            "=open user sessionId=${owner.userManager.currentUser.id.toLong().toString()} re-connected"
        )
        owner.resetCapture()
        owner.capture?.config?.apply { surface = owner.connectionManager.connection }
        owner.capture?.config?.norvivexSessionId = owner.userManager.currentUser.id.toLong()
        owner.resumeStreaming()
    }
}
