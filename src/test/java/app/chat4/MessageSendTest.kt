package app.chat4

import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** A text written to a user goes over the server link to that user, trimmed, plain (no E2E) and asking for acknowledgement. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class MessageSendTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun aTextToAUserGoesToTheServerTrimmedWithItsAcknowledgeFlag() {
        val useCase = GlobalContext.get().get<SendMessageUseCase>() // the chat objects first, then the recording link
        val link = HubLink()

        val sending = useCase.execute(SendMessageUseCase.SendParams("  see you at 5 ", -1, 5, true)).test()

        val sent = HubLink.await { link.sent<TAMessage>(MessageType.TAMessage).firstOrNull() }
        assertEquals(5, sent.userId)
        assertEquals("see you at 5", sent.text)
        assertTrue(sent.acknowledge)
        assertFalse(sent.encrypted)
        HubLink.await { sending.takeIf { it.completions() == 1L } }
    }
}
