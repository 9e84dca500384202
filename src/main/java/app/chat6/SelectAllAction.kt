package app.chat6

import android.content.Context
import app.feature.ItemAction

/** The "select all" / "deselect all" action of the selection bar. */
class SelectAllAction(private val viewModel: MessageListViewModel) : ItemAction {
    override fun perform(context: Context) = viewModel.toggleSelectAll()
}
