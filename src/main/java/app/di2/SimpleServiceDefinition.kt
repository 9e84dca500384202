/*
 * Creates a ShortcutStore with no dependencies; the scope and parameters passed in go unused.
 */
package app.di2

import shortcut.store.ShortcutStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SimpleServiceDefinition : Function2<Scope, ParametersHolder, ShortcutStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): ShortcutStore {
        return ShortcutStore()
    }
}
