/*
 * Constructs an EmergencyManagerImpl for Koin from two scope lookups resolved by type, and returns
 * it as Any.
 */
package app.di2

import app.emergency5.EmergencyManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContactServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return EmergencyManagerImpl(p1.get(), p1.get())
    }
}
