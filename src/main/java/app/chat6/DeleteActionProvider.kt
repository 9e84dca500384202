package app.chat6

import android.content.Context
import app.chat7.ChatFeature
import app.feature.ItemsProvider
import app.feature.MenuEntry
import app.feature.MenuItemBuilder
import com.norvivex.flex.ctech.R

/** Offers "delete" for the selected messages while a conversation shows its menu. */
class DeleteActionProvider(
    private val viewModel: MessageListViewModel,
    private val context: Context,
    private val showUndoSnackbar: (Int, Boolean) -> Unit
) : ItemsProvider {
    override fun getItems(host: Any?): List<MenuEntry> {
        val count = viewModel.selectedCount.value ?: 0
        return listOf(MenuItemBuilder(context, ChatFeature::class.java).apply {
            titleRes = R.string.message_list_delete_selected
            iconRes = R.drawable.ic_delete
            action = UndoDeleteAction(count, viewModel) { total -> showUndoSnackbar(total, false) }
        }.build())
    }
}
