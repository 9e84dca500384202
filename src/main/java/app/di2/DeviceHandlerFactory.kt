/*
 * Constructs a DeviceHandler for Koin from one dependency that the scope resolves by type.
 */
package app.di2

import device.DeviceHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DeviceHandlerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return DeviceHandler(p1.get())
    }
}
