/*
 * Combines the emergency, recording and user-setting flags into one mute decision, stores it on
 * the session service and returns it.
 */
package app.audio.mute

import app.log.AppLogger
import app.model.User2
import app.model.isMuteOnExternalCalls

class MuteStateCombiner(private val controller: SessionService) : Function3<Boolean, Boolean, User2, Boolean> {

    override fun invoke(emergencyInOrOut: Boolean, recOn: Boolean, currentUser: User2): Boolean {
        // Mutes only with no emergency, recording on and the user opted in. False, true, true
        // gives true, and any emergency gives false.
        controller.isMute = !emergencyInOrOut && recOn && currentUser.isMuteOnExternalCalls
        AppLogger.verbose { "=GetAudioExternalAppUseCase isMute=${controller.isMute} emergencyInOrOut=$emergencyInOrOut recOn=$recOn audioAutoMuteOnExternalCalls=${currentUser.isMuteOnExternalCalls}" }
        return controller.isMute
    }
}
