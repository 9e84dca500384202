/*
 * Constructs a new ChatRepository on each call, without looking anything up in the scope.
 */
package app.di2

import app.chat8.ChatRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultHolderFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return ChatRepository()
    }
}
