/*
 * Creates a fresh LwpUserStateSource with its no-argument constructor; the scope and parameters
 * are not consulted.
 */
package app.di2

import sensor.lwp.LwpUserStateSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LwpUserStateSourceDefinition : Function2<Scope, ParametersHolder, LwpUserStateSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): LwpUserStateSource {
        return LwpUserStateSource()
    }
}
