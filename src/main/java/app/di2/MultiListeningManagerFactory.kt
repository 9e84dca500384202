package app.di2

import app.call.channels.MultiListeningManager
import app.contacts.ContactStore
import app.mute.state.MuteRepository
import app.mute.state.MuteStateListener

/**
 * Builds the manager from ContactStore plus the mute repository and listener; this factory never
 * reads params.
 */
internal object MultiListeningManagerFactory : Function2<yr.b_2, vr.a_2, MultiListeningManager> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): MultiListeningManager {
    val contactStore = scope.c(ContactStore::class, null, null) as ContactStore
    val muteRepository = scope.c(MuteRepository::class, null, null) as MuteRepository
    val muteStateListener = scope.c(MuteStateListener::class, null, null) as MuteStateListener
    return MultiListeningManager(contactStore, muteRepository, muteStateListener)
  }
}
