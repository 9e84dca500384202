/*
 * Acts as both a menu action and a Sentry scope callback, depending on what it is built with. As a
 * menu action it logs, then dispatches a ChannelEmergencyAction for the channel through the
 * presenter's dialogState.
 */
package app.channels

import android.content.Context
import app.emergency11.ChannelEmergencyAction
import app.emergency11.ReleaseEmergencyMessage
import app.feature.ItemAction
import app.log.AppLogger
import app.model.Channel2
import io.sentry.IScope
import io.sentry.android.core.ActivityLifecycleIntegration

class ChannelActionHandler(private val owner: Any, private val argument: Any?) : ItemAction, mq.ScopeCallback {

    override fun perform(context: Context) {
        // Both casts throw unless the owner is a ChannelListPresenter and the argument a Channel2,
        // as getItems supplies.
        val presenter = owner as ChannelListPresenter
        val channel = argument as Channel2
        val dialogState = presenter.dialogState
        dialogState?.let {
            AppLogger.verbose(ReleaseEmergencyMessage)

            it.dispatch(ChannelEmergencyAction(channel))
        }
    }

    /**
     * Here owner must be an ActivityLifecycleIntegration and argument an ITransaction, which becomes
     * the scope's transaction unless it already has one.
     */
    override fun c(hub: IScope) {
        owner as ActivityLifecycleIntegration
        val callType = argument as io.sentry.ITransaction
        hub.withTransaction { current -> if (current == null) hub.transaction = callType }
    }
}
