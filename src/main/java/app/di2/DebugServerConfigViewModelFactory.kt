/*
 * Builds a DebugServerConfigViewModel from two lookup mechanisms. PreferenceStore and
 * ConnectionManager come from Injections.inject, while SchedulerProvider comes from the Koin
 * scope. A change to either registry therefore affects this factory.
 */
package app.di2

import app.config.PreferenceStore
import app.ui.base.SchedulerProvider
import connection2.ConnectionManager
import debug.serverconfig.DebugServerConfigViewModel
import injection.Injections
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `viewModel` definition for [DebugServerConfigViewModel]. */
object DebugServerConfigViewModelFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return DebugServerConfigViewModel(
            Injections.inject(PreferenceStore::class.java),
            Injections.inject(ConnectionManager::class.java),
            scope.c(SchedulerProvider::class, null, null),
        )
    }
}
