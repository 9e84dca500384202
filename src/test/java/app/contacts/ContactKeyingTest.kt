package app.contacts

import android.Manifest
import android.content.Intent
import android.os.Looper
import app.call9.PtvCallFeature
import app.chat.mute.MuteActionProvider
import app.chat.MessageApi
import app.chat3.ChatListItem
import app.chat3.TextMessage
import app.chat4.LoadMessagesForUserUseCase
import app.chat4.ObserveMessagesByFilterUseCase
import app.chat4.ObserveMessageUpdates
import app.chatlist.ChatListViewModel
import app.connection2.AppProvider
import app.connection2.MessageType
import app.connection2.ServiceHub
import app.emergency11.EmergencyController
import app.emergency9.EmergencyApi
import app.features2.FeatureManager
import app.map5.MapFeature
import app.map7.MapFragment
import app.maps.MapJobsTest
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachineImpl
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import feature.users.UserListFeature
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Users as the server brings them (UserState and ServerSync, through the app's ContactSources), each on his id as
 * session (anna 2, ben 3), found by the messages, emergencies, floor grants and mutes that name them.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ContactKeyingTest {
    @After
    fun stop() = stopKoin()

    private fun state(id: Int, name: String) =
        NorvivexProto.UserState.newBuilder().setSession(id).setUserId(id).setName(name).build()

    /** anna signs in and ben is online. */
    private fun usersOnline() {
        val users = AppProvider.app!!.userMessageHandler
        users.onMessage(MessageType.UserState, state(2, "anna"))
        users.onMessage(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(2).build())
        users.onMessage(MessageType.UserState, state(3, "ben"))
    }

    @Test
    fun bensMessageReachesHisConversation() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val conversation = GlobalContext.get().get<LoadMessagesForUserUseCase>()
        val link = HubLink()
        usersOnline()
        val page = conversation.execute(LoadMessagesForUserUseCase.Params(3)).test()
        await { link.sent<NorvivexProto.TAMessageReq>(MessageType.TAMessageReq).firstOrNull { it.userId == 3 } }
        GlobalContext.get().get<MessageApi>().getSession().onMessage(MessageType.TAMessageList, NorvivexProto.TAMessageList.newBuilder()
            .addMessage(TAMessage.newBuilder().setMsgId(1).setEventType(TAMessage.Type.IndividualMessage).setSenderId(3).setUserId(2)
                .setText("where are you?").setTimestamp(System.currentTimeMillis())).build())

        await { page.values().lastOrNull()?.let { it as List<TextMessage> }?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("where are you?"), (page.values().last() as List<TextMessage>).map { it.text })
    }

    @Test
    fun bensNewMessageInTheConversationCarriesHisName() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val updates = GlobalContext.get().get<ObserveMessageUpdates>().execute(ObserveMessageUpdates.MessageQuery(-1, 3)).test()
        HubLink()
        usersOnline()
        val chat = GlobalContext.get().get<MessageApi>().getSession()
        var id = 2
        fun message() = TAMessage.newBuilder().setMsgId(id++)
            .setEventType(TAMessage.Type.IndividualMessage).setSenderId(3).setUserId(2).setText("on my way").setTimestamp(System.currentTimeMillis()).build()

        // the updates are subscribed to on another thread, so a new message comes (a stored id is no new message) until one is through
        assertEquals("ben", await { chat.onMessage(MessageType.TAMessage, message()); updates.values().firstOrNull() }.senderName)
    }

    @Test
    fun bensEditedMessageInTheConversationKeepsHisName() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val edits = GlobalContext.get().get<ObserveMessagesByFilterUseCase>().execute(ObserveMessagesByFilterUseCase.Params(-1, 3)).test()
        HubLink()
        usersOnline()
        val chat = GlobalContext.get().get<MessageApi>().getSession()
        fun edit() { for (text in listOf("on my way", "on my way, 5 min")) chat.onMessage(MessageType.TAMessage, TAMessage.newBuilder().setMsgId(3)
            .setEventType(TAMessage.Type.IndividualMessage).setSenderId(3).setUserId(2).setText(text).setTimestamp(System.currentTimeMillis()).build()) }

        // the edits are subscribed to on another thread, so the edit comes again until one is through
        assertEquals("ben", (await { edit(); edits.values().firstOrNull() } as TextMessage).senderName)
    }

    /** ben's emergency channel names him ("emergency" = his id), anna may not enter it, and ben is in it. */
    @Test
    fun bensEmergencyInHisEmergencyChannelReachesTheApp() {
        val session = GatewaySession()
        try {
            val hub = session.joinApp()
            val events = GlobalContext.get().get<EmergencyApi>().observeEmergencyData().test()
            usersOnline()
            bensEmergencyIsPublished(session, hub) { events.valueCount() > 0 }
            assertEquals(3, events.values().firstOrNull()?.userId)
        } finally {
            session.close()
        }
    }

    /** ben is in his emergency channel, and the server sends his emergency until [through]. */
    private fun bensEmergencyIsPublished(session: GatewaySession, hub: ServiceHub, through: () -> Boolean) {
        hub.get(FeatureManager::class.java).enableFeature(EmergencyController::class.java) // its events join the gateway's filter
        hub.mediaManager.onMessage(MessageType.ChannelState, NorvivexProto.ChannelState.newBuilder().setChannelId(40).setName("sos ben")
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("emergency").setValue("3")).build())
        hub.mediaManager.onMessage(MessageType.PermissionQuery, NorvivexProto.PermissionQuery.newBuilder().setChannelId(40).setPermissions(4).build())
        hub.userMessageHandler.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(3).setChannelId(40).build())

        // the app sends its event filter every 5 s, so the server is asked again until the event is through
        val deadline = System.currentTimeMillis() + 15000
        while (!through() && System.currentTimeMillis() < deadline) {
            session.server.gateway.publish("emergency", """{"id":1,"userId":3,"active":true}""", null)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    /** The open map screen's tracking presenter takes ben's SOS. */
    @Test
    fun bensSosReachesTheMapsTrackingPresenter() {
        val session = GatewaySession()
        try {
            val hub = session.joinApp()
            usersOnline()
            hub.get(FeatureManager::class.java).enableFeature(MapFeature::class.java)
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val screen = MapFragment()
            Robolectric.buildActivity(MapJobsTest.MapHost::class.java).setup().get()
                .supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
            shadowOf(Looper.getMainLooper()).idle()

            val tracking = screen.presenter.mapPresenterDelegate
            bensEmergencyIsPublished(session, hub) { tracking.usersById[3] != null }
            assertEquals("ben", tracking.usersById[3]?.username)
        } finally {
            session.close()
        }
    }

    @Test
    fun anotherAppSelectingBenOpensHisUserScreen() {
        Robolectric.buildService(NorvivexService::class.java).create()
        HubLink()
        usersOnline()
        AppProvider.app!!.get(FeatureManager::class.java).enableFeature(UserListFeature::class.java)
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("com.norvivex.api.select.user").setPackage(app.packageName).putExtra("id", 3))

        val opened = await { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.hasExtra("actorId") } }
        assertEquals(3, opened.getIntExtra("actorId", 0))
    }

    @Test
    fun annasNewRetentionReloadsHerChatList() {
        Robolectric.buildService(NorvivexService::class.java).create()
        usersOnline()
        val chats = GlobalContext.get().get<ChatListViewModel>()
        HubLink()
        chats.selectedChat.value = ChatListItem(6)

        AppProvider.app!!.userMessageHandler.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(2)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("umhr").setValue("3600")).build())
        // the reload asks the server for the chats, whose answer comes until the reload is through
        val answer = NorvivexProto.TAMessageList.newBuilder().addMessage(TAMessage.newBuilder().setMsgId(4)
            .setEventType(TAMessage.Type.IndividualMessage).setSenderId(3).setUserId(2).setText("hi").setTimestamp(System.currentTimeMillis())).build()
        await {
            GlobalContext.get().get<MessageApi>().getSession().onMessage(MessageType.TAMessageList, answer)
            (chats.selectedChat.value == null).takeIf { it }
        }
    }

    /** ben, signed in before the call, takes the floor in a PTV call with him: the call shows him speaking. */
    @Test
    fun bensFloorInAPtvCallShowsHimSpeaking() {
        Robolectric.buildService(NorvivexService::class.java).create()
        HubLink()
        usersOnline()
        val features = AppProvider.app!!.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(PtvCallFeature::class.java)
        val ptv = features.getFeature(PtvCallFeature::class.java)
        val server = ptv.getCallManager().callDataRepository
        // the call manager subscribes on the io scheduler
        await { (server.pttStateObservable() as PublishSubject<*>).hasObservers().takeIf { it } }
        await { (server.notificationObservable() as PublishSubject<*>).hasObservers().takeIf { it } }
        for (type in listOf("PTV_NORVIVEX_INCOMING_CALL", "PTV_NORVIVEX_CALL_START"))
            server.onMessage(MessageType.Notification, NorvivexProto.Notification.newBuilder().setType(type).setActor(3).build())
        await { ptv.call.observeState().blockingFirst() as? PtvCallStateMachineImpl.SessionStarted }
        val members = ptv.call.listener.observeCallMembers().test()

        server.onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().setGrantedSession(3).build())
        val speaking = await { members.values().lastOrNull()?.filter { it.speaking }?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(3), speaking.map { it.user.id })
        ptv.call.cancelCall() // no call timers run on into the next tests
    }

    /** The server's mute of ben (id 3) in anna's UserState marks ben, not anna. */
    @Test
    fun theServersMuteOfBenMarksBen() {
        Robolectric.buildService(NorvivexService::class.java).create()
        usersOnline()
        val features = AppProvider.app!!.get(FeatureManager::class.java)
        features.enableFeature(MuteActionProvider::class.java)
        features.getFeature(MuteActionProvider::class.java)!!.getStore()!!.onMessage(MessageType.UserState,
            NorvivexProto.UserState.newBuilder().setSession(2).setUserId(2).addMuteUsers(3).build())
        val contacts = AppProvider.app!!.get(ContactStore::class.java)
        assertEquals(listOf(true, false), listOf(contacts.getContactById(3)!!.muted, contacts.getContactById(2)!!.muted))
    }
}
