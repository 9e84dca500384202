/*
 * Returns a new NetworkUtils on every call, using nothing from the scope or the parameters.
 */
package app.di2

import app.net.NetworkUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ClockFactory : Function2<Scope, ParametersHolder, NetworkUtils> {
    override fun invoke(scope: Scope, params: ParametersHolder): NetworkUtils {
        return NetworkUtils()
    }
}
