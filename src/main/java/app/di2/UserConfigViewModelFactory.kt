/*
 * Builds UserConfigViewModel from three objects fetched through Injections.inject (ContactStore,
 * ConnectionManager and MessageSender) plus the SchedulerProvider from the Koin scope. Only the
 * scheduler depends on the scope passed in; the other three come from Injections whatever the
 * scope.
 */
package app.di2

import app.contacts.ContactStore
import app.messaging.MessageSender
import app.ui.base.SchedulerProvider
import app.upload.UserConfigViewModel
import connection2.ConnectionManager
import injection.Injections
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [UserConfigViewModel]. */
object UserConfigViewModelFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return UserConfigViewModel(
            Injections.inject(ContactStore::class.java),
            Injections.inject(ConnectionManager::class.java),
            Injections.inject(MessageSender::class.java),
            scope.c(SchedulerProvider::class, null, null),
        )
    }
}
