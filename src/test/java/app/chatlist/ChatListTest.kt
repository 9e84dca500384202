package app.chatlist

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.chat7.ChatFeature
import app.connection2.MessageType
import app.contacts.ContactStore
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.NorvivexProto.TAMessageList
import com.norvivex.flex.NorvivexProto.TAMessageReq
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import dispatchserver.AppLinkTest
import dispatchserver.GatewaySession
import messages.MessageListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The drawer's chat list asks the server for the latest message of each chat and lists them, each row drawn with its texts apart; a new text while it is open joins it. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class, qualifiers = "w480dp-h800dp-mdpi")
class ChatListTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theChatListListsTheServersChatsAndANewText() {
        val hub = HubLink.signIn(User2().apply { id = 2; username = "anna"; setStringConfig("allow_msg", "1") }, ChatFeature::class.java)
        val chat = hub.get(FeatureManager::class.java).getFeature(ChatFeature::class.java)
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
        fun message(id: Int, from: Int, to: Int, text: String) = TAMessage.newBuilder().setMsgId(id).setEventType(TAMessage.Type.IndividualMessage)
            .setSenderId(from).setUserId(to).setText(text).setTimestamp(System.currentTimeMillis() - 1000L * (10 - id)).build()
        lateinit var link: HubLink
        link = HubLink { call ->
            if (call.startsWith("sendMessage") && (link.sent.last().second as? TAMessageReq)?.type == TAMessageReq.Type.AllChats) // the answer comes at once
                chat.getStore()!!.onMessage(MessageType.TAMessageList, TAMessageList.newBuilder()
                    .addMessage(message(1, 1, 2, "call me when on site")).addMessage(message(2, 2, 4, "on my way")).build())
            if (call == "getConnectionState") ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised) else null
        }

        screen.get().viewModel2.handleAction(chat.getMenuEntry()!!, true)
        val list = HubLink.await {
            (screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? ChatListFragment)?.adapter?.takeIf { it.items.size == 2 } }
        assertEquals(setOf(2, 8), list.items.map { it.index }.toSet()) // the chats with user 1 and user 4
        shadowOf(Looper.getMainLooper()).idle() // the window lays the rows out
        val rows = screen.get().findViewById<RecyclerView>(R.id.chatList)
        val row = rows.findViewHolderForAdapterPosition(0) as ChatAdapter.ChatViewHolder
        row.itemView.draw(Canvas(Bitmap.createBitmap(row.itemView.width, row.itemView.height, Bitmap.Config.ARGB_8888)))
        assertEquals(3, listOf(row.senderView, row.messageView, row.dateView).map { it.top }.distinct().size)

        chat.getStore()!!.onMessage(MessageType.TAMessage, message(3, 3, 2, "where are you?"))
        assertEquals(setOf(2, 6, 8), HubLink.await { list.items.map { it.index }.toSet().takeIf { it.size == 3 } })
        screen.pause().stop().destroy()
    }

    /** anna signed in on the stand-in server; a chat from ben, a second client, is listed under ben's name. */
    @Test
    fun aChatFromASecondClientIsListedUnderHisName() = bensChatListed { _, row -> assertEquals("ben", row.senderView.text.toString()) }

    /** A tap on ben's row opens the conversation with ben, which lists his text. */
    @Test
    fun aTapOnARowOpensThatConversation() = bensChatListed { screen, row ->
        row.itemView.performClick()
        val conversation = HubLink.await { screen.supportFragmentManager.findFragmentById(R.id.frmContent) as? MessageListFragment }
        assertEquals(listOf("at the gate"), HubLink.await { conversation.adapter.currentList.takeIf { it.isNotEmpty() } }.map { it.text })
    }

    /** anna on the stand-in server, with a chat from ben (user 3), shows the chat list as the drawer opens it. */
    private fun bensChatListed(check: (MainDrawerActivity, ChatAdapter.ChatViewHolder) -> Unit) {
        val session = GatewaySession()
        try {
            val hub = session.joinApp()
            val loop = session.signIn(hub)
            HubLink.await { (hub.getConnectionManager().getConnectionState().state == ConnectionInfo.ConnectionState.Synchronised).takeIf { it } }
            hub.get(FeatureManager::class.java).enableFeature(ChatFeature::class.java)
            val ben = AppLinkTest.AppLink(session.server, "ben", "ben1").synced()
            ben.conn.sendTcpMessage(MessageType.TAMessage, TAMessage.newBuilder().setUserId(2).setText("at the gate"), null)
            HubLink.await { hub.get(ContactStore::class.java).getContactById(3) }

            val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
            screen.get().viewModel2.handleAction(hub.get(FeatureManager::class.java).getFeature(ChatFeature::class.java).getMenuEntry()!!, true)
            val row = HubLink.await { screen.get().findViewById<RecyclerView>(R.id.chatList)?.findViewHolderForAdapterPosition(0) as? ChatAdapter.ChatViewHolder }
            check(screen.get(), row)
            screen.pause().stop().destroy()
            loop.stop()
        } finally {
            session.close()
        }
    }
}
