/*
 * Builds a MessageRepository around the PrivacyChecker resolved from the calling scope, the same
 * type ChatStoreDefinition hands to ChatStore.
 */
package app.di2

import app.chat.messages.MessageRepository
import app.chat4.PrivacyChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MessageRepositoryDefinition : Function2<Scope, ParametersHolder, MessageRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): MessageRepository {
        return MessageRepository(scope.get<PrivacyChecker>())
    }
}
