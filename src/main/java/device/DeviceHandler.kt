package device

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.channel.PlaylistView
import app.chat4.StatusMessageSendUseCase
import app.contacts.ContactStore
import app.log.SilentCrashHandler
import app.statusmessage.StatusMessageStore
import app.tiles.TileSpec
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.status_messages.presentation.model.ExtendedStatusMessageModel
import com.norvivex.flex.features.status_messages.presentation.status_message_selector.DialogStatusMessages
import koin.KoinComponent
import mappers.DeviceState
import model.StatusMessage

/**
 * The status feature's home tile ("Status message"): its button opens the status-message picker
 * with the stored messages, and the chosen one is sent to the current channel.
 */
class DeviceHandler(private val store: StatusMessageStore) : TileSpec(), KoinComponent,
    DialogStatusMessages.StatusMessageSelectionListener {

    override fun createView(context: Context): ViewGroup {
        val tile = FrameLayout(context)
        val button = Button(context)
        button.text = title(context)
        button.setOnClickListener { showStatusMessages(context) }
        tile.addView(button)
        return tile
    }

    override fun title(context: Context): String = context.getString(R.string.feature_status_message_title)

    /** Opens the picker over the tile's activity. */
    fun showStatusMessages(context: Context) {
        val activity = context as? FragmentActivity ?: return
        val mapper = getKoin().get<DeviceState>(DeviceState::class, null, null)
        val statuses = store.getStatusMessages().map { mapper.map(it) }.filterIsInstance<ExtendedStatusMessageModel>()
        val dialog = DialogStatusMessages()
        dialog.arguments = Bundle().apply { putParcelableArray("statuses", statuses.toTypedArray()) }
        dialog.listener = this
        dialog.show(activity.supportFragmentManager, DialogStatusMessages::class.java.name)
    }

    override fun onStatusMessageSelected(status: StatusMessage) {
        val channel = getKoin().get<PlaylistView>(PlaylistView::class, null, null).getCurrentItem() ?: return
        val user = getKoin().get<ContactStore>(ContactStore::class, null, null).getSelected()
        getKoin().get<StatusMessageSendUseCase>(StatusMessageSendUseCase::class, null, null)
            .execute(StatusMessageSendUseCase.StatusSendParams(status.statusMessageId, channel.channelId, user.userId))
            .subscribe({}, { SilentCrashHandler(it) })
    }
}
