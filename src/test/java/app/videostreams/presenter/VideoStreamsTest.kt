package app.videostreams.presenter

import androidx.lifecycle.ViewModelProvider
import app.connection2.AppProvider
import app.connection2.MessageType
import app.debuglog.VideoStreamsPlayerViewModel
import app.feature.CallType
import app.feature.DataSource
import app.features2.FeatureManager
import app.model.User2
import app.video.VideoStreamModule
import com.google.gson.Gson
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import com.norvivex.flex.service.model.DynamicCall
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import videostreams.VideoStreamsEventData

/**
 * Video streams on the app's hub. The users (the user, id 7; ben, id 12) come in as the server's UserState: a stream's
 * dynamic call names its users and creator by id.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class VideoStreamsTest {
    @After
    fun stop() = stopKoin()

    private lateinit var link: HubLink

    private fun state(id: Int, name: String) =
        NorvivexProto.UserState.newBuilder().setSession(id).setUserId(id).setName(name).build()

    /** The user signed in and ben online, with the video streams feature on; gives the feature and ben. */
    private fun streams(): Pair<VideoStreamsActionProvider, User2> {
        Robolectric.buildService(NorvivexService::class.java).create()
        val users = AppProvider.app!!.userMessageHandler
        users.onMessage(MessageType.UserState, state(7, "me"))
        users.onMessage(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(7).build())
        users.onMessage(MessageType.UserState, state(12, "ben"))
        val features = AppProvider.app!!.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(VideoStreamModule::class.java)
        link = HubLink() // after the feature, which watches the real link's state
        return features.getFeature(VideoStreamModule::class.java) to link.hub.get(app.contacts.ContactStore::class.java).getContactById(12)!!
    }

    /** "Start video stream" on ben in a video streams list asks the server for the stream's channel, moving ben in. */
    @Test
    fun startingAStreamAsksForItsChannelWithTheChosenUsers() {
        val (provider, ben) = streams()
        val list = object : DataSource {
            override fun getItems() = listOf(ben)
            override fun getConfig() = CallType.VIDEO_STREAMS
        }
        provider.createAction(list)!!.performAction(RuntimeEnvironment.getApplication())

        val request = link.sent<NorvivexProto.ChannelState>(MessageType.ChannelState).single()
        assertEquals("video stream #7", request.name)
        val call = Gson().fromJson(request.configList.single { it.key == "dynamic_call_config" }.value, DynamicCall::class.java)
        assertEquals(listOf(12) to 7, call.userIdsToAdd to call.creatorId)
    }

    /** Connection 22: ben's stream, which moves the user in, is listed by the player's view model under ben's id and name. */
    @Test
    fun bensStreamIsListedForThePlayerUnderHisName() {
        streams()
        val activity = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get()
        val player = ViewModelProvider(activity)[VideoStreamsPlayerViewModel::class.java]
        player.eventsLive.observe(activity) {}

        val name = "video stream #12"
        AppProvider.app!!.mediaManager.onMessage(MessageType.ChannelState, NorvivexProto.ChannelState.newBuilder().setChannelId(20).setName(name)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("dynamic_call_config")
                .setValue(Gson().toJson(DynamicCall(listOf(7), name, name, 20, 0, 12, 60, true)))).build())
        AppProvider.app!!.mediaManager.onMessage(MessageType.PermissionQuery, NorvivexProto.PermissionQuery.newBuilder().setChannelId(20).setPermissions(4).build()) // its enter right
        await { player.eventsLive.value?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(VideoStreamsEventData(20, 12, "ben")), player.eventsLive.value)
    }

    /** Not yet connected: the connection provider the player fragment hands its video player gives no media connection instead of throwing. */
    @Test
    fun withoutAMediaConnectionThePlayersConnectionProviderGivesNone() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val activity = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get()
        val player = ViewModelProvider(activity)[VideoStreamsPlayerViewModel::class.java]
        assertNull(AppProvider.app!!.getConnectionManager().getConnection())
        assertNull(player.mediaConnectionGetter())
    }
}
