/*
 * Routes a click to one of two actions chosen by type: 0 dismisses the Snackbar and detaches the
 * presenter of the CallRequestView passed as arg, and any other value logs and hands a
 * ChatListItem to ChatAdapter.onItemClick. target and arg are cast unchecked, so they must match
 * the type.
 */
package app.callrequest3

import android.view.View
import app.chat3.ChatListItem
import app.chatlist.BindClickMessage
import app.chatlist.ChatAdapter
import com.google.android.material.snackbar.Snackbar
import app.log.AppLogger

class ActionClickListener(private val target: Any, private val arg: Any?, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Retry action of the error snackbar
                val snackbar = target as Snackbar
                val view = arg as CallRequestView
                snackbar.dismiss()
                view.presenter.detach()
            }
            else -> {
                val adapter = target as ChatAdapter
                val item = arg as ChatListItem
                AppLogger.verbose(BindClickMessage)
                adapter.onItemClick(item)
            }
        }
    }
}
