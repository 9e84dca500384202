package app.di2

import app.britebex.CallStatusStrings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides a new `CallStatusStrings` instance created with its default constructor.
 *
 * The scope and parameters passed to `invoke` are not used.
 */
object NoArgServiceFactory : (Scope, ParametersHolder) -> Any {
    /**
     * Each invoke returns a distinct CallStatusStrings instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        CallStatusStrings()
}
