/*
 * Builds FeatureShortcutRepository from four scope lookups, passed by position in this order:
 * ShortcutRepository2, FeatureManager, CallStatusRepository and SchedulerProvider. No caller
 * parameters are read, so the repository depends only on what the scope holds when this runs.
 */
package app.di2

import app.ui.base.SchedulerProvider
import callstatus.CallStatusRepository
import app.features2.FeatureManager
import org.koin.core.scope.Scope
import shortcut2.FeatureShortcutRepository
import shortcut2.ShortcutRepository2
import org.koin.core.parameter.ParametersHolder

/** Koin `single` definition for [FeatureShortcutRepository]. */
object FeatureShortcutRepositoryFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return FeatureShortcutRepository(
            scope.c(ShortcutRepository2::class, null, null),
            scope.c(FeatureManager::class, null, null),
            scope.c(CallStatusRepository::class, null, null),
            scope.c(SchedulerProvider::class, null, null),
        )
    }
}
