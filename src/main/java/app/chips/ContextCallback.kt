/*
 * Runs one of two item actions chosen by type: 0 opens an order status dialog for the Issue in
 * value, shown by the TaskListFragment target; any other type unmutes the User2 in value through
 * the MuteActionProvider target's audio session, if one exists.
 */
package app.chips

import android.content.Context
import app.data.Issue
import app.taskmanager.dialogs.OrderStatusDialog
import app.feature.ItemAction
import app.model.User2
import app.chat.mute.MuteActionProvider

class ContextCallback(
        val target: Any,
        val value: Any?,
        val type: Int) : ItemAction {
    override fun perform(context: Context) {
        when (type) {
            0 -> {
                var fragment = target as TaskListFragment
                var order = value as Issue


                val dialog = OrderStatusDialog()
                dialog.orderId = order.id
                dialog.show(fragment.parentFragmentManager, OrderStatusDialog::class.java.name)
            }
            else -> {
                val provider = target as MuteActionProvider
                provider.audioSession?.unmuteUser((value as User2).id)
            }
        }
    }
}
