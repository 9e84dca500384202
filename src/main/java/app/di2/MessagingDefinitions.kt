package app.di2

import app.channel.PlaylistView
import app.emergency9.EmergencyApi
import app.statusmessage.StatusMessageManager
import app.statusmessage.StatusMessageShortcutRepository
import app.statusmessage.StatusMessageStore
import app.ui.base.SchedulerProvider
import messaging.MessagingDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import shortcut.StatusMessageSource
import shortcut.StatusMessageSourceImpl
import statusmapper.StatusMessageMapper

// The status-message graph of MessagingModule.

/** One catalogue store, shared by every status-message source. */
object MessagingDataSourceFactory : Function2<Scope, ParametersHolder, MessagingDataSource> {
    override fun invoke(scope: Scope, params: ParametersHolder) = MessagingDataSource()
}

/** The gateway's status messages, cached in the catalogue store. */
object ShortcutFactory : Function2<Scope, ParametersHolder, StatusMessageSource> {
    override fun invoke(scope: Scope, params: ParametersHolder): StatusMessageSource =
        StatusMessageSourceImpl(scope.get<EmergencyApi>(), scope.get<MessagingDataSource>(), scope.get<StatusMessageMapper>())
}

/** The status messages with their shortcuts kept in step, on the server's status-message events. */
object StatusMessageStoreFactory : Function2<Scope, ParametersHolder, StatusMessageStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): StatusMessageStore = StatusMessageManager(
        scope.get<SchedulerProvider>(),
        scope.get<StatusMessageSource>(),
        scope.get<StatusMessageShortcutRepository>(),
        scope.get<EmergencyApi>(),
        scope.get<PlaylistView>()
    )
}
