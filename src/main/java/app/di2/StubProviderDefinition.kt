/*
 * Supplies a new StatusMessageMapper with no dependencies.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import statusmapper.StatusMessageMapper

/**
 * Factory creating a new [StatusMessageMapper].
 */
internal object StubProviderDefinition : (Scope, ParametersHolder) -> StatusMessageMapper {
    /**
     * Each invocation constructs a fresh mapper; neither the scope nor the parameters are read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): StatusMessageMapper =
        StatusMessageMapper()
}
