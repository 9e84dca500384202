package app.di2

import gps.GpsSettingsTriggerUseCase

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
object TripleServiceFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * Argument order must match the GpsSettingsTriggerUseCase constructor, because each scope.c()
     * is typed by its position.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        GpsSettingsTriggerUseCase(scope.c(), scope.c(), scope.c())
}
