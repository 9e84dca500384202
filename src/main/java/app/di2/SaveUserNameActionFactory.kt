/*
 * Builds SaveUserNameAction from three scope lookups, passed by position in this order:
 * SchedulerProvider, ImageFileController and CallConfig. Changing the constructor's parameter
 * order means changing this argument list too.
 */
package app.di2

import app.chat4.SaveUserNameAction
import app.storage.ImageFileController
import app.ui.base.SchedulerProvider
import callnotification.CallConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `factory` definition for [SaveUserNameAction]. */
object SaveUserNameActionFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return SaveUserNameAction(
            scope.c(SchedulerProvider::class, null, null),
            scope.c(ImageFileController::class, null, null),
            scope.c(CallConfig::class, null, null),
        )
    }
}
