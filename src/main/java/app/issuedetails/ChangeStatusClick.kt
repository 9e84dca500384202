package app.issuedetails

import android.content.Context
import app.data.Issue
import app.taskmanager.dialogs.OrderStatusDialog
import app.feature.ItemAction
import io.sentry.transport.TransportResult

/**
 * Holds two captured values and serves two callbacks: opening the order status dialog
 * and forwarding a transport result to the sender.
 */
class ChangeStatusClick(val fragment: Any, val order: Any) : ItemAction, io.sentry.util.HintCallbacks.HintConsumer<Any?> {
    /**
     * Both captured values must be the fragment and the issue for this path; any other pair makes
     * the casts throw ClassCastException.
     */
    override fun perform(context: Context) {
        val owner = fragment as IssueDetailsFragment2
        val issue = order as Issue
        val dialog = OrderStatusDialog()
        dialog.orderId = issue.id
        dialog.show(owner.parentFragmentManager, OrderStatusDialog::class.java.name)
    }

    /**
     * Only valid when the instance was built with the transport pair; the casts throw otherwise.
     */
    override fun accept(o: Any) {
        io.sentry.transport.b_2.b_3.a(
            fragment as io.sentry.transport.b_2.b_3,
            order as TransportResult,
            o as io.sentry.hints.RetryableHint
        )
    }
}
