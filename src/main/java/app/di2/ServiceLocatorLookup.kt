package app.di2

import app.connection2.AppProvider
import store.DatabaseProvider

object ServiceLocatorLookup : (yr.b_2, vr.a_2) -> Any {
    /**
     * The result comes from AppProvider.getComponent for DatabaseProvider, not from scope.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        AppProvider.getComponent(DatabaseProvider::class.java)
}
