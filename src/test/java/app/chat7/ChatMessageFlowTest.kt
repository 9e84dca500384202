package app.chat7

import app.chat.messages.ChatRepository
import app.connection2.MessageType
import app.recipients.ChatController
import app.recipients.ItemList
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import com.norvivex.flex.NorvivexProto.TAMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** A chat message from the server, through the sink the chat feature registers, is stored and listed as its conversation. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ChatMessageFlowTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun aDirectMessageFromTheServerIsStoredAndListedAsItsChat() {
        val koin = GlobalContext.get()
        val received = koin.get<ChatController>().observeUsers().test()
        val message = TAMessage.newBuilder().setMsgId(42).setEventType(TAMessage.Type.IndividualMessage)
            .setSenderId(5).setUserId(1).setText("hello").setTimestamp(System.currentTimeMillis()).build()

        ChatFeature().getStore()!!.onMessage(MessageType.TAMessage, message)

        assertEquals(listOf("hello"), received.values().map { it.textAudioMessage.text })
        assertTrue(koin.get<ChatRepository>().hasMessages(42))
        // a direct conversation with user 5 has the even id 10
        assertEquals(listOf(10), koin.get<ItemList>().getItems().map { it.index })
    }
}
