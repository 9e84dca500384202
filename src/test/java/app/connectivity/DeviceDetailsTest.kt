package app.connectivity

import app.connection2.MessageType
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import messaging.MessageSender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/**
 * With the device-details feature on, another user's DeviceDetailsRequest (a server notification)
 * is answered to that user with the device's details.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class DeviceDetailsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun requestIsAnsweredToTheAskingUserWithTheDeviceDetails() {
        val hub = HubLink.signIn(User2().apply { id = 2; index = 2; username = "anna1" }, ConnectivityController::class.java)
        val link = HubLink()
        link.addContact("ben", 3)
        hub.get(MessageSender::class.java).onMessage(MessageType.Notification,
            NorvivexProto.Notification.newBuilder().setType("DeviceDetailsRequest").setActor(3).build())

        val reply = HubLink.await { link.sent<NorvivexProto.Notification>(MessageType.Notification).firstOrNull { it.type == "DeviceDetailsResponse" } }
        assertEquals(listOf(3), reply.receiversList)
        val details = reply.configList.associate { it.key to it.value }
        assertTrue(details.keys.toString(), details.keys.containsAll(listOf("version", "batteryLevel", "network", "signalStrength", "pingMillis")))
    }
}
