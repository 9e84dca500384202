/*
 * Item action that marks all as read in the chat feature, using the list item's index.
 */
package app.chat7

import android.content.Context
import app.chat3.ChatListItem
import app.feature.ItemAction

class ContextAction(private val owner: Any, private val payload: Any) : ItemAction {

    override fun perform(context: Context) {
        (owner as ChatFeature).markAllRead((payload as ChatListItem).index)
    }
}
