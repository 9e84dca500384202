package app.chat.mute

import android.content.Context
import app.feature.ItemAction
import app.model.User2
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.ScopeCallbacks

/** ItemAction used by MuteActionProvider.getItems for User2; also serves as a ScopeCallbacks.WithTransaction listener. */
internal class MuteUserCallback(
    private val owner: Any,
    private val payload: Any,
) : ItemAction, ScopeCallbacks.WithTransaction {
    /**
     * Owner must be a MuteActionProvider and payload a User2; skipped while no audio session
     * exists.
     */
    override fun perform(context: Context) {
        (owner as MuteActionProvider).audioSession?.muteUser((payload as User2).userId)
    }

    /**
     * As a listener, owner must be an ITransaction and payload an IScope; reacts only to that exact instance.
     */
    override fun a(event: ITransaction) {
        val source = owner as ITransaction
        val target = payload as IScope
        if (event === source) {
            target.clearTransaction()
        }
    }
}
