package app.di2

import app.users.UserChannelSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates a `UserChannelSource` from the `SchedulerProvider`, `UserSource` and `ChannelSource`
 * resolved in the given scope.
 */
object ConfigAwareFactory : (Scope, ParametersHolder) -> Any {
    /**
     * Argument order must follow the UserChannelSource constructor, and params is ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        UserChannelSource(scope.c(), scope.c(), scope.c())
}
