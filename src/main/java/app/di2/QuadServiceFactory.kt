/*
 * Builds a ChannelActionProvider from four scope.c() values with explicit type arguments
 * FeatureManager, PlaylistView, UserManager and SchedulerProvider, so each type is fixed here
 * rather than inferred from the constructor; params goes unused.
 */
package app.di2

import app.channel.actions.ChannelActionProvider
import app.ui.base.SchedulerProvider
import app.channel.PlaylistView
import app.features2.FeatureManager
import app.contacts.UserManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object QuadServiceFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        ChannelActionProvider(
            scope.c<FeatureManager>(),
            scope.c<PlaylistView>(),
            scope.c<UserManager>(),
            scope.c<SchedulerProvider>()
        )
}
