package app.statusmessage3

import app.chat4.StatusMessageSendUseCase
import app.connection2.MessageType
import com.norvivex.connectiongateway.retrofit.status_message.dto.StatusMessageDto
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import messaging.MessagingDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** A status message of the gateway's catalogue goes to the tile's channel over the server link, its code as JSON beside the text. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class StatusMessageSendTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theCataloguesMessageGoesToTheChannelWithItsCode() {
        val koin = GlobalContext.get()
        val useCase = koin.get<StatusMessageSendUseCase>() // its chat graph reads the link's state as it is built
        val link = HubLink()
        koin.get<MessagingDataSource>().saveAll(listOf(StatusMessageDto(4, 1u, "En route", 10u, "on my way")))

        val sending = useCase.execute(StatusMessageSendUseCase.StatusSendParams(4, 3, -1)).test()

        val sent = HubLink.await { link.sent<TAMessage>(MessageType.TAMessage).firstOrNull() }
        assertEquals(3, sent.channelId)
        assertEquals("on my way", sent.text)
        assertTrue(sent.textStm, sent.textStm.contains("10"))
        HubLink.await { sending.takeIf { it.completions() == 1L } }
    }
}
