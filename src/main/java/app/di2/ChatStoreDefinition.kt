/*
 * Builds a ChatStore around the PrivacyChecker resolved from the calling scope; resolution fails
 * if no PrivacyChecker is registered.
 */
package app.di2

import app.chat.messages.ChatStore
import app.chat4.PrivacyChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChatStoreDefinition : Function2<Scope, ParametersHolder, ChatStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChatStore {
        return ChatStore(scope.get<PrivacyChecker>())
    }
}
