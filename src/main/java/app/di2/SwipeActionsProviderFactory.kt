/*
 * Builds SwipeActionsProvider from the FeatureManager, ContactStore and SchedulerProvider in the
 * scope. Unlike most factories here, it declares SwipeActionsProvider as its return type rather
 * than Any, so callers need no cast.
 */
package app.di2

import app.channel.actions.SwipeActionsProvider
import app.contacts.ContactStore
import app.ui.base.SchedulerProvider
import app.features2.FeatureManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Koin `factory` definition for [SwipeActionsProvider]. */
object SwipeActionsProviderFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): SwipeActionsProvider {
        return SwipeActionsProvider(
            scope.c(FeatureManager::class, null, null),
            scope.c(ContactStore::class, null, null),
            scope.c(SchedulerProvider::class, null, null),
        )
    }
}
