/*
 * Constructs a new FakeChatRepository on each call, reading nothing from the scope.
 */
package app.di2

import app.chat8.FakeChatRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyHolderFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return FakeChatRepository()
    }
}
