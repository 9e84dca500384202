/*
 * Assembles a ShortcutRepositoryImpl from six collaborators, ConnectionManager, RemoteConfigSync,
 * three shortcut repositories and SchedulerProvider, each obtained by calling scope.c with its
 * class and two nulls. The declared return type is the concrete ShortcutRepositoryImpl, and params
 * is never read, so nothing can be passed in at lookup time.
 */
package app.di2

import app.jaltevik.sync.RemoteConfigSync
import app.communication.preset.ShortcutRepository
import app.statusmessage.StatusMessageShortcutRepository
import app.ui.base.SchedulerProvider
import connection2.ConnectionManager
import shortcut2.FeatureShortcutRepository
import shortcut2.ShortcutRepositoryImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object JourneyServiceFactory : Function2<Scope, ParametersHolder, ShortcutRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): ShortcutRepositoryImpl {
        // Arguments are positional, so this order must match ShortcutRepositoryImpl's constructor.
        return ShortcutRepositoryImpl(
            scope.c(ConnectionManager::class, null, null),
            scope.c(RemoteConfigSync::class, null, null),
            scope.c(FeatureShortcutRepository::class, null, null),
            scope.c(ShortcutRepository::class, null, null),
            scope.c(StatusMessageShortcutRepository::class, null, null),
            scope.c(SchedulerProvider::class, null, null)
        )
    }
}
