/*
 * Acts on a received call answer and ignores its Long argument. It logs the answer, then either
 * moves the state machine to a connected state or posts a dialog handler for an unavailable or
 * busy target.
 */
package app.call7

import app.log.AppLogger
import app.missedcalls.notifications.BrideVelOfflineSpec
import app.model.User2

class CallOutcomeHandler(
  private val callAnswerEvent: CallAnswerEvent,
  private val callController: CallController,
  private val outgoingCallState: OutgoingCallState,
  private val calledUser: User2,
  private val onSuccess: (() -> Unit)?
) : (Long) -> Unit {
  override fun invoke(it: Long) {
    AppLogger.verbose(LogReceiveCallAnswerTimeout(callAnswerEvent))
    // 1: answered, 3: target not available, 4: target busy
    when (callAnswerEvent.answer) {
      1 ->
      {
        callController.callStateMachine.transitionTo(
          callController.ConnectedState(
            outgoingCallState.brideVel,
            !calledUser.isOnline
          )
        )
        if (!calledUser.isOnline) {
          outgoingCallState.notifyScreen(BrideVelOfflineSpec())
        } else {
          onSuccess?.invoke()
        }
      }
      3 ->
      {
        callController.getDialogEvents().post(
          BusyCallHandler(callController)
        )
      }
      4 -> callController.getDialogEvents().post(
        BusyTargetHandler
      )
    }
  }
}
