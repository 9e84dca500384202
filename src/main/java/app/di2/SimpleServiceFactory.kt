/*
 * Returns a new AppUpdateInfoUseCase built with no arguments, declaring that exact type as the
 * result instead of Any.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import update.AppUpdateInfoUseCase

object SimpleServiceFactory : (Scope, ParametersHolder) -> AppUpdateInfoUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): AppUpdateInfoUseCase =
        AppUpdateInfoUseCase()
}
