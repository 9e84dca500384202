package app.channels

import android.content.Context
import app.emergency11.ChannelEmergencyAction
import app.emergency11.ReleaseEmergencyMessage
import app.feature.ItemAction
import app.log.AppLogger
import app.model.Channel2
import io.sentry.android.core.ActivityLifecycleIntegration

/**
 * One class serves two interfaces. The owner and argument types depend on which method runs, and a
 * mismatched pair throws ClassCastException.
 */
class ChannelActionHandler(private val owner: Any, private val argument: Any?) : ItemAction, mq.c2_2 {

    override fun perform(context: Context) {
        val presenter = owner as ChannelListPresenter
        val channel = argument as Channel2
        val dialogState = presenter.dialogState
        dialogState?.let {
            AppLogger.verbose(ReleaseEmergencyMessage)

            it.dispatch(ChannelEmergencyAction(channel))
        }
    }

    /**
     * Here owner must be an ActivityLifecycleIntegration and argument an s0_2.
     */
    override fun c(hub: io.sentry.e_2) {
        val integration = owner as ActivityLifecycleIntegration
        val callType = argument as mq.s0_2
        hub.B(io.sentry.android.core.h_2(integration, hub, callType))
    }
}
