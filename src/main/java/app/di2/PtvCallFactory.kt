/*
 * Builds a CalroVelManager2 for PTV calls. Two dependencies are resolved by string qualifiers and
 * four by type alone. All six follow three fixed leading arguments in the constructor.
 */
package app.di2

import app.audio.mute.AudioMuteUseCase
import app.call6.CallEventSink
import app.call6.CallType
import app.call6.CalroVelManager2
import app.call6.NotificationMessages
import app.bridevel.CallStateStreamAction
import calldata.CallConfig
import calldata.CallSettings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for the PTV call manager.
 */
internal object PtvCallFactory : Function2<Scope, ParametersHolder, CalroVelManager2> {
    override fun invoke(scope: Scope, params: ParametersHolder): CalroVelManager2 {
        // StringQualifier("PtvCallStateMachine") selects the call event sink by this exact name,
        // and the string must match the qualifier used where that definition is declared.
        val callEventSink = scope.get<CallEventSink>(CallEventSink::class, StringQualifier("PtvCallStateMachine"), null)
        val callStateStreamAction = scope.get<CallStateStreamAction>(CallStateStreamAction::class, null, null)
        val notificationMessages = scope.get<NotificationMessages>(NotificationMessages::class, StringQualifier("PtvCallNotificationMessages"), null)
        val callConfig = scope.get<CallConfig>(CallConfig::class, null, null)
        val callSettings = scope.get<CallSettings>(CallSettings::class, null, null)
        val audioMuteUseCase = scope.get<AudioMuteUseCase>(AudioMuteUseCase::class, null, null)
        // The leading CallType, text and Boolean are constants, so every manager built here is
        // configured identically apart from its resolved dependencies.
        return CalroVelManager2(
            CallType.PTV, "ptv call #", false,
            callEventSink, callStateStreamAction, notificationMessages,
            callConfig, callSettings, audioMuteUseCase,
        )
    }
}
