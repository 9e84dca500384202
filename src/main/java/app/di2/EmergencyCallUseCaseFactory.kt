package app.di2

import app.emergency10.EmergencyCallUseCase
import app.ui.base.SchedulerProvider
import app.call6.CallBaseController
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

/** Koin `factory` definition for [EmergencyCallUseCase]. */
object EmergencyCallUseCaseFactory {
    /**
     * StringQualifier("CalroVelBase") must match the name CallBaseController is registered under;
     * an unnamed CallBaseController does not satisfy it.
     */
    fun createInstance(scope: Scope, parametersHolder: vr.a_2): Any {
        return EmergencyCallUseCase(
            scope.c(SchedulerProvider::class, null, null),
            scope.c(CallBaseController::class, StringQualifier("CalroVelBase"), null),
        )
    }
}
