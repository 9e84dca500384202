package app.di2

import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.connection2.AppProvider

/**
 * Koin `factory` definition returning the application's [Navigator].
 */
internal object SipServiceProvider : Function2<Scope, ParametersHolder, Navigator> {
    /**
     * Navigator comes from AppProvider, not Koin.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Navigator =
        AppProvider.getComponent(Navigator::class.java)
}
