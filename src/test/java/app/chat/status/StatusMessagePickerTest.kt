package app.chat.status

import android.app.Application
import android.os.Looper
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import app.statusmessages.StatusMessageEntity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.status_messages.presentation.model.ExtendedStatusMessageModel
import com.norvivex.flex.features.status_messages.presentation.status_message_selector.DialogStatusMessages
import mappers.DeviceState
import model.StatusMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatusMessagePickerTest {

    private fun entity(id: Int, sequence: UInt, title: String) =
        StatusMessageEntity(id, sequence, title, 1u, null, "text $id")

    @Test
    fun pickerReturnsTheTappedStatusMessageAndCloses() {
        // The catalogue is sorted by unsigned sequence and mapped to the picker's form, as the compose area does.
        val catalogue = listOf(entity(7, UInt.MAX_VALUE, "Last"), entity(3, 2u, "On scene"), entity(5, 1u, "En route"))
            .sortedWith(StatusEntityComparator()).map(DeviceState()::map)
        assertEquals(listOf("En route", "On scene", "Last"), catalogue.map { it.title })

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val chosen = ArrayList<StatusMessage>()
        val dialog = DialogStatusMessages()
        dialog.arguments = android.os.Bundle().apply {
            putParcelableArray("statuses", catalogue.map { it as ExtendedStatusMessageModel }.toTypedArray())
        }
        dialog.listener = object : DialogStatusMessages.StatusMessageSelectionListener {
            override fun onStatusMessageSelected(status: StatusMessage) { chosen.add(status) }
        }
        dialog.show(activity.supportFragmentManager, "picker")
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.requireView().requireViewById<ListView>(R.id.listViewItems)
        assertEquals(3, list.adapter.count)
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1L)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(3), chosen.map { it.statusMessageId })
        assertEquals("text 3", chosen.single().label)
        assertFalse(dialog.isAdded)
    }
}
