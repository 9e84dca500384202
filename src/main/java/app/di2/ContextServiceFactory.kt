/*
 * Builds a new FileDownloadUseCase from one scope.b() value and two scope.c() values, passed in
 * that constructor order; params is never read.
 */
package app.di2

import org.koin.android.ext.koin.b
import app.sync.FileDownloadUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContextServiceFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        FileDownloadUseCase(scope.b(), scope.c(), scope.c())
}
