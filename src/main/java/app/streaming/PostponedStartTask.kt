/*
 * Starts postponed capture only while the controller's state is Started, clearing the postponed
 * flag first; in any other state the flag stays set.
 */
package app.streaming

import app.log.CrashLog

class PostponedStartTask(val owner: StreamingController) : () -> Unit {
    override fun invoke() {
        if (owner.state == VideoCapture.CaptureState.Started) {
            CrashLog.debug(StreamingController.Companion.TAG, "=postponedStart ${owner.state}")
            owner.streamPostponed = false
            owner.capture?.startCapture()
        }
    }

}
