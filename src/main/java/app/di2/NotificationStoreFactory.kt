/*
 * Builds a NotificationStore for Koin from three dependencies that the scope resolves by type.
 */
package app.di2

import notification.NotificationStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationStoreFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return NotificationStore(p1.get(), p1.get(), p1.get())
    }
}
