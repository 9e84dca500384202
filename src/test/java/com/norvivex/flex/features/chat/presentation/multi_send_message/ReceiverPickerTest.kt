package com.norvivex.flex.features.chat.presentation.multi_send_message

import android.app.Activity
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.model.Channel2
import app.model.User2
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import models.ReceiverItem
import models.ReceiverType
import multisend.ReceiverModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The multi-send screen started without receivers, as the lists' receivers action starts it, picks them first (SelectReceiversFragment with Koin's ReceiversViewModel). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ReceiverPickerTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theSearchedAndPickedUserGoesToTheSendScreen() {
        val app = RuntimeEnvironment.getApplication()
        AppProvider.app!!.koinHelper.telephonyManager = app.getSystemService(TelephonyManager::class.java) // as the started service sets it
        val contacts = AppProvider.getComponent(ContactStore::class.java)!!
        (contacts as UserManagerImpl).currentUser = User2().apply { setStringConfig("allow_msg", "1") } // not the shared default user
        contacts.addContact(contacts.findContact(3, "ben").apply { uid = 3; id = 3 })
        contacts.addContact(contacts.findContact(4, "cy").apply { uid = 4; id = 4 })
        AppProvider.getComponent(PlaylistView::class.java)!!.addItem(Channel2().apply { channelId = 11; name = "Alpha"; flags = 4 }) // flags: the server's rights, enter (4)

        val lists = Robolectric.buildActivity(Activity::class.java).setup().get() // the contacts or channels screen
        MultiSendMessageActivity.start(lists)
        val screen = Robolectric.buildActivity(MultiSendMessageActivity::class.java, shadowOf(lists).nextStartedActivity).setup().get()
        val picker = screen.supportFragmentManager.findFragmentByTag(SelectReceiversFragment.TAG) as SelectReceiversFragment
        fun names() = picker.adapter.items.filterIsInstance<ReceiverModel>().map { it.label }
        HubLink.await { names().takeIf { it.containsAll(listOf("Alpha", "ben", "cy")) } }
        picker.binding!!.searchAndSortLayout.searchView.setQuery("cy", false)
        HubLink.await { names().takeIf { it == listOf("cy") } }

        val rows = picker.binding!!.recyclerView
        rows.measure(0, 0)
        rows.layout(0, 0, 480, 800)
        val row = picker.adapter.items.indexOfFirst { it is ReceiverModel }
        rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<CheckBox>(R.id.checkBox_multiSelect_select).performClick()
        picker.binding!!.toolbar.menu.performIdentifierAction(R.id.actionMultiSendMessage, 0)

        val send = HubLink.await { screen.supportFragmentManager.findFragmentByTag(MultiSendMessageFragment.TAG) }
        assertEquals(listOf(ReceiverItem(4, ReceiverType.SELECT_USER)), send.requireArguments().getParcelableArrayList<ReceiverItem>("receivers"))
    }

    @Test
    fun aSentMessageKeepsTheTimeItWasSentAtWhenALaterOneIsAdded() {
        val app = RuntimeEnvironment.getApplication()
        AppProvider.app!!.koinHelper.telephonyManager = app.getSystemService(TelephonyManager::class.java)
        val contacts = AppProvider.getComponent(ContactStore::class.java)!!
        (contacts as UserManagerImpl).currentUser = User2().apply { setStringConfig("allow_msg", "1") }
        contacts.addContact(contacts.findContact(4, "cy").apply { uid = 4; id = 4 })

        // as a communication preset opens it: the receivers' ids in the intent
        val screen = Robolectric.buildActivity(MultiSendMessageActivity::class.java,
            Intent(app, MultiSendMessageActivity::class.java).putExtra("multi_send_user_ids", intArrayOf(4))).setup().get()
        val send = HubLink.await { screen.supportFragmentManager.findFragmentByTag(MultiSendMessageFragment.TAG) }.requireView()
        val rows = send.findViewById<RecyclerView>(R.id.recyclerView)
        fun times(): List<String> {
            rows.measure(0, 0)
            rows.layout(0, 0, 480, 800)
            return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.textView_message_createdAt).text.toString() }
        }
        fun type(text: String) {
            send.findViewById<EditText>(R.id.multiAutoCompleteTextViewMultiSendMessageNewMessage).setText(text)
            send.findViewById<View>(R.id.sendButton).performClick()
        }

        type("first")
        val first = HubLink.await { times().singleOrNull() }
        // the second one is sent once the clock shows the next minute
        HubLink.await(1500) { SimpleDateFormat("HH:mm - dd.MM.yy", Locale.US).format(Date()).takeIf { it != first } }
        type("second")
        val both = HubLink.await { times().takeIf { it.size == 2 } }
        assertEquals(first, both[0])
        assertNotEquals(first, both[1])
    }
}
