/*
 * Builds a ListeningManager for Koin from five scope lookups. Each lookup is resolved by the
 * constructor parameter type it fills.
 */
package app.di2

import app.listening.ListeningManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DialerServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return ListeningManager(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
