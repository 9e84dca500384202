/*
 * Constructs ChatConfig from four scope lookups, passed by position in this order: PlaylistView,
 * MuteRepository, ContactStore and SchedulerProvider. parametersHolder is ignored, so every
 * instance is built from the same dependency set.
 */
package app.di2

import app.channel.PlaylistView
import app.chat2.ChatConfig
import app.contacts.ContactStore
import app.mute.state.MuteRepository
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [ChatConfig]. */
object ChatConfigFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return ChatConfig(
            scope.c(PlaylistView::class, null, null),
            scope.c(MuteRepository::class, null, null),
            scope.c(ContactStore::class, null, null),
            scope.c(SchedulerProvider::class, null, null),
        )
    }
}
