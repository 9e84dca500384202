/*
 * Builds a MessageItemFactory bound to the Android context of the Koin scope.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import app.chat6.MessageItemFactory

/**
 * Single definition for [MessageItemFactory].
 */
internal object PreferencesStoreDefinition : (Scope, ParametersHolder) -> MessageItemFactory {
    /**
     * Only the context is needed; ReportsViewModelDefinition later resolves this factory as a
     * view-model dependency.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MessageItemFactory =
        MessageItemFactory(scope.androidContext())
}
