/*
 * Assembles an EmergencyManager from thirteen dependencies, each requested by class through
 * scope.c, ignoring params. The requests run top to bottom and their results go to the constructor
 * in the same positional order, so a change to the constructor's parameter list needs the matching
 * change here. Among the dependencies are the EmergencyController interface and an
 * EmergencyCoordinator, so the manager is built only once scope.c has produced both.
 */
package app.di2

import app.callconfig.CallConfig
import app.channel.PlaylistView
import app.channelcache.ChannelCache
import app.chat4.ConfigUpdateUseCase
import app.contacts.ContactStore
import app.emergency2.EmergencyManager
import app.emergency2.TransmitController
import app.emergency3.EmergencyCoordinator
import app.emergency4.DeferredEmergencyStore
import app.settings.AppPreferences
import app.ui.base.SchedulerProvider
import app.users.UserSource
import connection2.ConnectionManager
import emergency.control.EmergencyController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmergencyManagerFactory : Function2<Scope, ParametersHolder, EmergencyManager> {
  override fun invoke(scope: Scope, params: ParametersHolder): EmergencyManager {
    // A missing definition fails at its own lookup, before any later type is requested.
    val transmitController = scope.c(TransmitController::class, null, null)
    val connectionManager = scope.c(ConnectionManager::class, null, null)
    val playlistView = scope.c(PlaylistView::class, null, null)
    val contactStore = scope.c(ContactStore::class, null, null)
    val appPreferences = scope.c(AppPreferences::class, null, null)
    // This CallConfig is app.callconfig.CallConfig, a different import from the
    // app.users.CallConfig used in LoadMessageHistoryUseCaseFactory, so the two are distinct
    // classes sharing a name.
    val callConfig = scope.c(CallConfig::class, null, null)
    val deferredEmergencyStore = scope.c(DeferredEmergencyStore::class, null, null)
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null)
    val emergencyController = scope.c(EmergencyController::class, null, null)
    val emergencyCoordinator = scope.c(EmergencyCoordinator::class, null, null)
    val configUpdateUseCase = scope.c(ConfigUpdateUseCase::class, null, null)
    val channelCache = scope.c(ChannelCache::class, null, null)
    val userSource = scope.c(UserSource::class, null, null)
    return EmergencyManager(transmitController, connectionManager, playlistView, contactStore, appPreferences, callConfig, deferredEmergencyStore, schedulerProvider, emergencyController, emergencyCoordinator, configUpdateUseCase, channelCache, userSource)
  }
}
