/*
 * Logs the users to capture and the presenter's isStarting flag, both read at invocation time.
 */
package app.videostreams.presenter

import unnamed.LogBuilder

class StartCaptureLogger(private val userIds: List<Int>, private val manager: ChannelPresenter) : () -> String {
    override fun invoke() = LogBuilder.start("=> startCapture users=").append(userIds).append(" starting=").append(manager.isStarting).toString()
}
