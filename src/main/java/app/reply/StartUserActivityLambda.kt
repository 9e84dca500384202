package app.reply

import app.connection2.AppProvider
import app.model.User2
import feature.users.UserListFeature

/** An outside app selected a user: the user list opens on that user. */
class StartUserActivityLambda(private val user: User2) : (UserListFeature) -> Unit {
    override fun invoke(feature: UserListFeature) {
        val context = AppProvider.getAppContext()
        context.startActivity(feature.createIntent(context).putExtra("actorId", user.id))
    }
}
