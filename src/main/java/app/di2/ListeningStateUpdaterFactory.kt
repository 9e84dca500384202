package app.di2

import app.channel.PlaylistView
import app.contacts.ContactStore
import connection2.ConnectionManager
import listening.ListeningStateUpdater

/**
 * Needs PlaylistView, ContactStore and ConnectionManager from scope; params is ignored, so
 * call-site arguments are never read.
 */
internal object ListeningStateUpdaterFactory : Function2<yr.b_2, vr.a_2, ListeningStateUpdater> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): ListeningStateUpdater {
    val playlistView = scope.c(PlaylistView::class, null, null) as PlaylistView
    val contactStore = scope.c(ContactStore::class, null, null) as ContactStore
    val connectionManager = scope.c(ConnectionManager::class, null, null) as ConnectionManager
    return ListeningStateUpdater(playlistView, contactStore, connectionManager)
  }
}
