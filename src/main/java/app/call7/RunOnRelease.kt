/*
 * An RxJava Action that, when run, posts CallCancelLambda to the controller's screen events.
 */
package app.call7

import io.reactivex.functions.Action

class RunOnRelease(
  private val callController: CallController
) : Action {
  override fun run() {
    callController.screenEvents.post(CallCancelLambda)
  }
}
