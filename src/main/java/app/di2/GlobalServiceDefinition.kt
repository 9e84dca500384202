/*
 * Bridges the ContactStore held by AppProvider into the Koin scope.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.connection2.AppProvider
import app.contacts.ContactStore

/**
 * Factory returning the [ContactStore] component from [AppProvider].
 */
internal object GlobalServiceDefinition : (Scope, ParametersHolder) -> ContactStore {
    /**
     * The scope is bypassed, so the result is whatever instance AppProvider holds for
     * ContactStore.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ContactStore =
        AppProvider.getComponent(ContactStore::class.java)
}
