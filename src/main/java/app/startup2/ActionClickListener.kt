/*
 * Routes one click to one of four targets chosen by kind: 0 for a shortcuts adapter entry, 1 for a
 * channel list adapter, 2 for a message view holder, and any other value for the custom field
 * dialog. The target and argument are cast to match the kind, so a mismatched pairing throws
 * ClassCastException.
 */
package app.startup2

import android.view.View
import app.chat6.MessageItem
import app.chat6.MessageViewHolder
import app.feature.MenuEntry
import app.media.session.ChannelListAdapter
import app.model.Channel2
import app.util.KeyboardUtils
import com.norvivex.flex.features.emc.view.dialogs.EditCustomFieldDialog

class ActionClickListener(private val target: Any, private val argument: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            0 -> (target as ShortcutsAdapter).onActionClick(argument as MenuEntry)
            1 -> {
                val adapter = target as ChannelListAdapter
                adapter.onChannelClick(argument as Channel2)
                // The selection is cleared after the click, and the full refresh redraws every row
                // so no row stays highlighted.
                adapter.selectedChannel = null
                adapter.notifyDataSetChanged()
            }
            2 -> (target as MessageViewHolder).onItemClicked(argument as MessageItem)
            else -> {
                val dialog: EditCustomFieldDialog = target as EditCustomFieldDialog
                val name: String = argument as String
                val customFieldName: String = dialog.inputText
                dialog.getFeature()?.close(EditCustomFieldDialog::class.java)
                // The dialog is closed first, and the field is saved only when the typed name is
                // non-empty.
                if (customFieldName.isNotEmpty()) dialog.featureObserver.whenEnabled(
                    EditCustomFieldDialog.SaveFieldAction(dialog, name)
                )
                (dialog.activity)?.let { KeyboardUtils.hide(activity = it, realHide = false) }
            }
        }
    }

}
