/*
 * Creates a MultiListeningManager from the ContactStore, MuteRepository and MuteStateListener that
 * scope.c returns, passed positionally in that order, without reading params.
 */
package app.di2

import app.call.channels.MultiListeningManager
import app.contacts.ContactStore
import app.mute.state.MuteRepository
import app.mute.state.MuteStateListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MultiListeningManagerFactory : Function2<Scope, ParametersHolder, MultiListeningManager> {
  override fun invoke(scope: Scope, params: ParametersHolder): MultiListeningManager {
    val contactStore = scope.c(ContactStore::class, null, null)
    val muteRepository = scope.c(MuteRepository::class, null, null)
    // The listener and the repository are separate dependencies, so both must resolve before the
    // manager is built.
    val muteStateListener = scope.c(MuteStateListener::class, null, null)
    return MultiListeningManager(contactStore, muteRepository, muteStateListener)
  }
}
