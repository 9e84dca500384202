/*
 * Constructs a new OkHttpBridgeImpl on each call, with no dependencies taken from the scope.
 */
package app.di2

import httpadapter.OkHttpBridgeImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ExtensionFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return OkHttpBridgeImpl()
    }
}
