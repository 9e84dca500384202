/*
 * Builds a ListeningStateUpdater from PlaylistView, ContactStore and ConnectionManager, each
 * requested by class through scope.c and passed positionally in that order; params is ignored.
 */
package app.di2

import app.channel.PlaylistView
import app.contacts.ContactStore
import connection2.ConnectionManager
import listening.ListeningStateUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ListeningStateUpdaterFactory : Function2<Scope, ParametersHolder, ListeningStateUpdater> {
  override fun invoke(scope: Scope, params: ParametersHolder): ListeningStateUpdater {
    val playlistView = scope.c(PlaylistView::class, null, null)
    val contactStore = scope.c(ContactStore::class, null, null)
    // ConnectionManager is imported from package connection2, not from app.connection2.
    val connectionManager = scope.c(ConnectionManager::class, null, null)
    return ListeningStateUpdater(playlistView, contactStore, connectionManager)
  }
}
