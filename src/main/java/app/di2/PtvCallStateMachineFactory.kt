/*
 * Builds a PtvCallStateMachineImpl from six scope lookups, of which only the first uses a
 * qualifier, and passes them to the constructor in the order resolved.
 */
package app.di2

import app.call6.CallManager2
import app.call6.CallManager3
import app.call6.CallStateMachine
import app.ui.base.SchedulerProvider
import calldata.CallConfig
import calldata.CallSettings
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachineImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [PtvCallStateMachineImpl].
 */
internal object PtvCallStateMachineFactory : Function2<Scope, ParametersHolder, PtvCallStateMachineImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): PtvCallStateMachineImpl {
        // named("PtvCallSipHandler") picks the CallManager3 definition by this exact string; a
        // mismatch with its declaration makes resolution fail.
        val callManager3 = scope.get<CallManager3>(CallManager3::class, named("PtvCallSipHandler"), null)
        // Unqualified lookup by type. PtvCallHandlerProvider builds a new CallStateMachine of this
        // type, if that is the definition registered for it.
        val callStateMachine = scope.get<CallStateMachine>(CallStateMachine::class, null, null)
        val callManager2 = scope.get<CallManager2>(CallManager2::class, null, null)
        val callSettings = scope.get<CallSettings>(CallSettings::class, null, null)
        val callConfig = scope.get<CallConfig>(CallConfig::class, null, null)
        val schedulerProvider = scope.get<SchedulerProvider>(SchedulerProvider::class, null, null)
        return PtvCallStateMachineImpl(callManager3, callStateMachine, callManager2, callSettings, callConfig, schedulerProvider)
    }
}
