/*
 * Ignores the user passed in and tests whether capture has started.
 */
package app.streaming

import app.model.User2

class IsStartedPredicate(val owner: StreamingController) : (User2) -> Boolean {
    override fun invoke(p1: User2): Boolean {
        return owner.state == VideoCapture.CaptureState.Started
    }
}
