package app.di2

import gps.GpsSettingsTriggerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory object responsible for creating instances of `GpsSettingsTriggerUseCase`.
 *
 *  It retrieves the required dependencies from
 *  the provided scope using their respective interfaces. These dependencies include:
 *
 * - `DatabaseProvider`
 * - `UserManager`
 * - `PreferenceStore`
 */
object TripleServiceFactory : (Scope, ParametersHolder) -> Any {
    /**
     * Argument order must match the GpsSettingsTriggerUseCase constructor, because each scope.c()
     * is typed by its position.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        GpsSettingsTriggerUseCase(scope.c(), scope.c(), scope.c())
}
