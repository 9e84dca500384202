/*
 * Assembles a ShortcutRepository from a DAO, a cache and a call data store, each looked up by its
 * type in the Koin scope.
 */
package app.di2

import mappers.CallDataStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import shortcut.CallDataCache
import shortcut.ShortcutDao
import shortcut.ShortcutRepository

/**
 * Koin `single` definition for [ShortcutRepository].
 */
internal object CallServiceProvider : Function2<Scope, ParametersHolder, ShortcutRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ShortcutRepository {
        // Requested by the ShortcutDao type, not ShortcutDaoImpl, so it resolves only if some
        // definition is bound to that interface.
        val shortcutDao = scope.get<ShortcutDao>(ShortcutDao::class, null, null)
        val callDataCache = scope.get<CallDataCache>(CallDataCache::class, null, null)
        val callDataStore = scope.get<CallDataStore>(CallDataStore::class, null, null)
        return ShortcutRepository(shortcutDao, callDataCache, callDataStore)
    }
}
