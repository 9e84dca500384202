package messages

import android.os.Looper
import app.chat3.MessageStatus
import app.chat7.ChatFeature
import app.connection2.MessageType
import app.model.User2
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.NorvivexProto.TAMessageList
import com.norvivex.flex.NorvivexProto.TAMessageReq
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import app.features2.FeatureManager
import connection2.ConnectionInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The user menu's "Chat" opens the conversation with ben: the page is asked of the server and its messages are listed. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ConversationScreenTest {
    @After
    fun stop() = stopKoin()

    /** anna signed in with chat allowed and her main screen resumed: gives the chat feature, the screen and the server link. */
    private fun annasMainScreen(): Triple<ChatFeature, ActivityController<MainDrawerActivity>, HubLink> {
        val hub = HubLink.signIn(User2().apply { id = 2; username = "anna"; setStringConfig("allow_msg", "1") }, ChatFeature::class.java)
        val chat = hub.get(FeatureManager::class.java).getFeature(ChatFeature::class.java)
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).create().start().resume()
        return Triple(chat, screen, HubLink { if (it == "getConnectionState") ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised) else null })
    }

    /** A text between anna (2) and ben (3), the higher id the newer; a state makes it the server's confirmation of a sent one. */
    private fun message(id: Int, from: Int, to: Int, text: String, state: TAMessage.State? = null) = TAMessage.newBuilder().setMsgId(id)
        .setEventType(TAMessage.Type.IndividualMessage).setSenderId(from).setUserId(to).setText(text)
        .apply { if (state != null) setRequest(true).setState(state) }.setTimestamp(System.currentTimeMillis() - 1000L * (10 - id)).build()

    @Test
    fun theConversationAsksTheServerForItsPageAndListsIt() {
        val (chat, screen, link) = annasMainScreen()
        val ben = link.addContact("ben", 3)

        screen.get().viewModel2.handleAction(chat.getItems(ben)!!.first(), true)
        HubLink.await { link.sent<TAMessageReq>(MessageType.TAMessageReq).firstOrNull { it.userId == 3 } }
        chat.getStore()!!.onMessage(MessageType.TAMessageList, TAMessageList.newBuilder()
            .addMessage(message(2, 2, 3, "on my way")).addMessage(message(1, 3, 2, "where are you?")).build())

        val conversation = HubLink.await { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? MessageListFragment }
        // the list's rows, once its differ has posted them back (the view model holds them a main-loop turn earlier)
        val rows = HubLink.await { conversation.adapter.currentList.takeIf { it.size == 2 } }
        assertEquals(listOf("on my way", "where are you?"), rows.map { it.text }) // highest id first
        screen.pause().stop().destroy()
    }

    @Test
    fun aStateChangeThatCameBeforeThePageStillLetsLaterChangesShow() {
        val (chat, screen, link) = annasMainScreen()
        val ben = link.addContact("ben", 3)
        // anna's text to ben, as the server confirms it, is stored before the conversation is opened
        chat.getStore()!!.onMessage(MessageType.TAMessage, message(2, 2, 3, "on my way", TAMessage.State.Sent))
        shadowOf(Looper.getMainLooper()).idle()

        screen.get().viewModel2.handleAction(chat.getItems(ben)!!.first(), true)
        HubLink.await { link.sent<TAMessageReq>(MessageType.TAMessageReq).firstOrNull { it.userId == 3 } }
        val conversation = HubLink.await { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? MessageListFragment }
        // ben's phone got it while the page is still on its way: the update finds an empty list
        chat.getStore()!!.onMessage(MessageType.TAMessage, message(2, 2, 3, "on my way", TAMessage.State.Delivered))
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        chat.getStore()!!.onMessage(MessageType.TAMessageList, TAMessageList.newBuilder()
            .addMessage(message(2, 2, 3, "on my way", TAMessage.State.Delivered)).addMessage(message(1, 3, 2, "where are you?", TAMessage.State.Sent)).build())
        HubLink.await { conversation.adapter.currentList.takeIf { it.size == 2 } }

        // ben reads it: the row shows it read
        chat.getStore()!!.onMessage(MessageType.TAMessage, message(2, 2, 3, "on my way", TAMessage.State.Read))
        HubLink.await { conversation.adapter.currentList.firstOrNull { it.id == 2 && it.status == MessageStatus.READ } }
        screen.pause().stop().destroy()
    }
}
