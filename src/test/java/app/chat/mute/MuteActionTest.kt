package app.chat.mute

import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.Channel2
import app.model.User2
import com.norvivex.flex.NorvivexProto.UserState
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** For a user with "allow_mute" the channel's action menu offers Mute; it mutes the channel on the server, and on a pending channel it unmutes. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class MuteActionTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theChannelMenusMuteAndUnmuteReachTheServer() {
        (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser =
            User2().apply { id = 1; username = "anna"; setStringConfig("allow_mute", "1") }
        val features = AppProvider.getComponent(FeatureManager::class.java)!!
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.applyConditions()
        val mute = features.getFeature(MuteActionProvider::class.java)!!
        val link = HubLink() // after the feature has started its mute session on the app's link
        val channel = Channel2().apply { channelId = 7 }
        val context = RuntimeEnvironment.getApplication()

        mute.getItems(channel)!!.single().performAction(context)
        channel.pending = true
        mute.getItems(channel)!!.single().performAction(context)

        val sent = HubLink.await { link.sent<UserState>(MessageType.UserState).takeIf { it.size == 2 } }
        assertEquals(listOf(7L), sent[0].muteChannelsList)
        assertEquals(listOf(-8L), sent[1].muteChannelsList) // -id - 1 clears the mute
    }
}
