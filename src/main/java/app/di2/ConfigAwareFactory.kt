package app.di2

import app.users.UserChannelSource

/**
 * Creates a `UserChannelSource` from the `SchedulerProvider`, `UserSource` and `ChannelSource`
 * resolved in the given scope.
 */
object ConfigAwareFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * Argument order must follow the UserChannelSource constructor, and params is ignored.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        UserChannelSource(scope.c(), scope.c(), scope.c())
}
