/*
 * Builds a new ShortcutHelperImpl from two scope.c() values, each typed by the matching
 * constructor parameter; params goes unused.
 */
package app.di2

import app.statusmessage.ShortcutHelperImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PairedDispatcherFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        ShortcutHelperImpl(scope.c(), scope.c())
}
