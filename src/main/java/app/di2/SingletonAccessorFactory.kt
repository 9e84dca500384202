package app.di2

import app.call.CallPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SingletonAccessorFactory : (Scope, ParametersHolder) -> app.call.CallDashboard {
    /**
     * Construction is left to CallPresenter.getInstance(), and neither scope nor params is used.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) =
        CallPresenter.getInstance()
}
