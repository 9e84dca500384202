/*
 * Builds an ObserveChatMessagesUseCase for Koin from four dependencies that the scope resolves by
 * their constructor parameter types.
 */
package app.di2

import app.chat4.ObserveChatMessagesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WirelessServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return ObserveChatMessagesUseCase(p1.get(), p1.get(), p1.get(), p1.get())
    }
}
