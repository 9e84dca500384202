/*
 * Builds a FeaturesModule for Koin from two scope lookups, each resolved by its constructor
 * parameter type.
 */
package app.di2

import app.intent.select.FeaturesModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CallStateProviderFactory : Function2<Scope, ParametersHolder, FeaturesModule> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FeaturesModule {
        return FeaturesModule(p1.get(), p1.get())
    }
}
