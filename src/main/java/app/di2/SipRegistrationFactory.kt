/*
 * Builds a ListenNewIncomingMessagesUseCase for Koin from three dependencies that the scope
 * resolves by type.
 */
package app.di2

import app.chat4.ListenNewIncomingMessagesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SipRegistrationFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return ListenNewIncomingMessagesUseCase(p1.get(), p1.get(), p1.get())
    }
}
