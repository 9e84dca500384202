/*
 * Builds a ShortcutDaoImpl from a DatabaseProvider and the scope's UserSettingsLookup.
 */
package app.di2

import app.sync.UserSettingsLookup
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.connection2.AppProvider
import shortcut.ShortcutDaoImpl
import store.DatabaseProvider

/**
 * Koin `single` definition for [ShortcutDaoImpl].
 */
internal object CallDataServiceProvider : Function2<Scope, ParametersHolder, ShortcutDaoImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): ShortcutDaoImpl {
        // The DatabaseProvider comes from AppProvider, not the Koin scope, so a Koin declaration
        // of that type would not be used here.
        val databaseProvider = AppProvider.getComponent(DatabaseProvider::class.java)
        val userSettings = scope.get<UserSettingsLookup>(UserSettingsLookup::class, null, null)
        return ShortcutDaoImpl(databaseProvider, userSettings)
    }
}
