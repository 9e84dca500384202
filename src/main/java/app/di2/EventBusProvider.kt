/*
 * Builds a MessageManager from five components. All of them come from AppProvider.getComponent,
 * and the Koin scope is never queried, so Koin declarations of these types have no effect here.
 */
package app.di2

import app.chat.MessageManager
import app.channel.PlaylistView
import app.contacts.ContactStore
import app.features2.FeatureManager
import connection2.ConnectionManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.connection2.AppProvider
import garrolin.SecretWordCipher

/**
 * Koin `single` definition for [MessageManager].
 */
internal object EventBusProvider : Function2<Scope, ParametersHolder, MessageManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): MessageManager {
        val connectionManager = AppProvider.getComponent(ConnectionManager::class.java)
        val featureManager = AppProvider.getComponent(FeatureManager::class.java)
        val secretWordCipher = AppProvider.getComponent(SecretWordCipher::class.java)
        val contactStore = AppProvider.getComponent(ContactStore::class.java)
        val selfUserProvider = AppProvider.getComponent(PlaylistView::class.java)
        // Arguments are positional: connection manager, feature manager, cipher, contact store,
        // then the PlaylistView component held in selfUserProvider.
        return MessageManager(connectionManager, featureManager, secretWordCipher, contactStore, selfUserProvider)
    }
}
