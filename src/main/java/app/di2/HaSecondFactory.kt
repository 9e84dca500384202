/*
 * Builds a new ObserveMessagesByFilterUseCase from three scope.c() values; invoke declares no
 * return type, so Kotlin infers that class, which still satisfies the Any override.
 */
package app.di2

import app.chat4.ObserveMessagesByFilterUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HaSecondFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ObserveMessagesByFilterUseCase(scope.c(), scope.c(), scope.c())
}
