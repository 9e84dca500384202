/*
 * Builds a PositionRepository2 for Koin from four dependencies that the scope resolves by type.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import position.PositionRepository2

object ReSearchServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return PositionRepository2(p1.get(), p1.get(), p1.get(), p1.get())
    }
}
