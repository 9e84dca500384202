package app.di2

import app.emergency10.EmergencyCallUseCase
import app.ui.base.SchedulerProvider
import app.call6.CallBaseController
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Koin `factory` definition for [EmergencyCallUseCase]. */
object EmergencyCallUseCaseFactory {
    /**
     * StringQualifier("CalroVelBase") must match the name CallBaseController is registered under;
     * an unnamed CallBaseController does not satisfy it.
     */
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return EmergencyCallUseCase(
            scope.c(SchedulerProvider::class, null, null),
            scope.c(CallBaseController::class, StringQualifier("CalroVelBase"), null),
        )
    }
}
