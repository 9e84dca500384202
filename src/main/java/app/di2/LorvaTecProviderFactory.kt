package app.di2

import lorvatec.LorvaTecProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LorvaTecProviderFactory : (Scope, ParametersHolder) -> Any {
    /**
     * The two scope.c() values are typed by the LorvaTecProvider constructor, and params is
     * ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        LorvaTecProvider(scope.c(), scope.c())
}
