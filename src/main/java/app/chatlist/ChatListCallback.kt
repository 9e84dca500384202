package app.chatlist

import app.chat.mute.MuteUserCallback
import app.feature.SelectionActionMode
import app.monitoring.ScopeConfigurer
import io.sentry.e_2
import io.sentry.v_2

// Shared callback: clears the chat list selection, or configures a Sentry scope for the wrapped object.
class ChatListCallback(private val fragment:Any) : SelectionActionMode.OnClearListener, ScopeConfigurer {


    override fun onCleared()
    {
        // Throws ClassCastException unless the wrapped object is a ChatListFragment. With no
        // adapter yet, clearing does nothing.
        with(fragment as ChatListFragment) {
            adapter?.run {
                selectedItem=null
                notifyDataSetChanged()
            }
        }
    }

    override fun configureScope(scope: e_2)
    {
        // This path needs a v_2 instead, so each instance serves only one role.
        with(fragment as v_2) {
            scope.withTransaction(MuteUserCallback(this, scope))
        }

    }
}
