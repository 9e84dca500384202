/*
 * Records a user action in the call state's journal, from the given action type, the current user
 * and the target user, when the call state feature is enabled.
 */
package app.call8

import app.feature.FeatureHelper
import app.missedcalls.notifications.ActionType
import app.missedcalls.notifications.CallState
import app.model.User2
import app.ui.base.SchedulerProvider
import bl.CallConfig
import io.reactivex.Completable
import usecase.CompletableUseCase

class CallStateUseCase(private val callUserRepository: CallConfig,
                       schedulerProvider: SchedulerProvider) : CompletableUseCase<CallStateUseCase.RegisterUserActionParams>(schedulerProvider) {
    private val callStates: FeatureHelper<CallState> = FeatureHelper(CallState::class.java)

    public override fun buildUseCaseCompletable(params: RegisterUserActionParams): Completable {
        callStates.whenEnabled{
            // No current user skips the action without error.
            val currentUser = callUserRepository.currentUser() ?: return@whenEnabled
            val toUser = params.toUser ?: return@whenEnabled
            it.journalManager?.registerUserAction(params.fromUser, currentUser, toUser)
        }
        // The journal call happens while building, not on subscribe, so the returned Completable
        // completes immediately.
        return Completable.complete()
    }

    class RegisterUserActionParams(val toUser: User2,
                                   val fromUser: ActionType)
}
