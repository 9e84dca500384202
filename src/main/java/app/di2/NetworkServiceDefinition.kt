/*
 * Bridges the PlaylistView held by AppProvider into the Koin scope.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.channel.PlaylistView
import app.connection2.AppProvider

/**
 * Factory returning the [PlaylistView] component from [AppProvider].
 */
internal object NetworkServiceDefinition : (Scope, ParametersHolder) -> PlaylistView {
    /**
     * Nothing is resolved from the scope; AppProvider alone decides which PlaylistView instance is
     * returned.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PlaylistView =
        AppProvider.getComponent(PlaylistView::class.java)
}
