package app.chatlist

import app.chat.mute.MuteUserCallback
import app.feature.SelectionActionMode
import app.monitoring.ScopeConfigurer
import io.sentry.IScope
import io.sentry.ITransaction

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

    override fun configureScope(scope: IScope)
    {
        // This path needs an ITransaction instead, so each instance serves only one role.
        with(fragment as ITransaction) {
            scope.withTransaction(MuteUserCallback(this, scope))
        }

    }
}
