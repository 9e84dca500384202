package app.emergency11

import app.connection2.MessageType
import app.model.User2
import app.sound.AudioControl
import app.sound.AudioControlProxy
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import messaging.MessageSender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A user's SOUND_ON / SOUND_OFF notification from the server, as the hub's notification manager hands it to the
 * emergency feature: the emergency sound controller plays the outgoing alarm, then stops it.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class EmergencySoundMessageTest {
    @After
    fun stop() = stopKoin()

    private fun notify(type: String) = NorvivexProto.Notification.newBuilder().setType("com.norvivex.emergency.$type").setActor(3).build()

    @Test
    fun serverSoundOnPlaysTheAlarmAndSoundOffStopsIt() {
        val hub = HubLink.signIn(User2().apply { id = 7; username = "me"; setStringConfig("allow_em", "1") }, EmergencyController::class.java)
        HubLink().addContact("ben", 3)
        val engine = (hub.get(AudioControl::class.java) as AudioControlProxy).engine
        val alarm = await { engine.activeSounds[10] }
        val notifications = hub.get(MessageSender::class.java)

        notifications.onMessage(MessageType.Notification, notify("SOUND_ON"))
        assertTrue(shadowOf(engine.soundPool).wasResourcePlayed(R.raw.lone_worker_alarm))
        assertTrue(alarm.playId != -1)

        notifications.onMessage(MessageType.Notification, notify("SOUND_OFF"))
        assertEquals(-1, alarm.playId)
        assertFalse(alarm.force)
    }
}
