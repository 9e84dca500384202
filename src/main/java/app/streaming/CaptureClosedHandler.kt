/*
 * Notifies the view that capture closed, then posts a pending postponed start.
 */
package app.streaming

import app.core.UiThread2

class CaptureClosedHandler(val owner: StreamingController) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        owner.viewCallback?.onCaptureClosed()
        if (owner.streamPostponed) UiThread2.post(PostponedStartTask(owner))
    }
}
