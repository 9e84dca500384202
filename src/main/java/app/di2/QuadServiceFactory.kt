package app.di2

import app.channel.actions.ChannelActionProvider
import app.ui.base.SchedulerProvider
import app.channel.PlaylistView
import app.features2.FeatureManager
import app.contacts.UserManager

object QuadServiceFactory : (yr.b_2, vr.a_2) -> Any {
    /**
     * The type arguments are explicit, so a reordered constructor fails to compile instead of
     * receiving mismatched values.
     */
    override fun invoke(scope: yr.b_2, params: vr.a_2): Any =
        ChannelActionProvider(
            scope.c<FeatureManager>(),
            scope.c<PlaylistView>(),
            scope.c<UserManager>(),
            scope.c<SchedulerProvider>()
        )
}
