/*
 * Builds a PttiCallRequestUseCase from the scope's SchedulerProvider and CallControls;
 * CallControls is the same type UsbHardwareHandlerDefinition resolves, so both rely on its
 * registration.
 */
package app.di2

import app.call.CallControls
import app.call.PttiCallRequestUseCase
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PttiCallRequestUseCaseDefinition : Function2<Scope, ParametersHolder, PttiCallRequestUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): PttiCallRequestUseCase {
        return PttiCallRequestUseCase(scope.get<SchedulerProvider>(), scope.get<CallControls>())
    }
}
