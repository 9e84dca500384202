package app.call

import app.bridevel.CallManager2
import app.connection2.MessageType
import app.features2.FeatureManager
import app.status.TaskViewModel
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ReconnectLoop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The small-screen call dashboard from the app's Koin finds users by id or alias and calls the found user through the individual call. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class CallDashboardTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun searchFindsByIdOrAliasAndTheFoundUserIsCalled() {
        val link = HubLink { if (it == "getConnectionState") ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised) else null }
        val features = link.hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(CallManager2::class.java)
        link.addContact("ben", 3).apply { alias = "42"; online = true }
        link.addContact("carl", 4).apply { alias = "42"; hidden = true }
        link.addContact("lena", 5).apply { alias = "lena"; online = true }
        val dashboard = GlobalContext.get().get<CallDashboard>()

        assertEquals(listOf(3), dashboard.searchUsers("0042").blockingFirst().map { it.id })
        assertEquals(listOf(3), dashboard.searchUsers("3").blockingFirst().map { it.id })

        // The search screen calls the user found by id 3, ben.
        (link.hub.get(ConnectionManager::class.java) as ReconnectLoop).service.onConnectionStateChanged(ConnectionInfo(ConnectionInfo.ConnectionState.Synchronised))
        val search = GlobalContext.get().get<TaskViewModel>()
        search.searchUser("3")
        HubLink.await { search.selectedUserId.takeIf { it == 3 } }
        search.invokeSelected()
        assertEquals(3, HubLink.await { link.sent<NorvivexProto.CallReq>(MessageType.CallReq).firstOrNull() }.calledSession)
        features.getFeature(CallManager2::class.java).callStateHolder.endCall() // no ring timer runs on into the next tests
        HubLink.await { link.sent<NorvivexProto.CallEnd>(MessageType.CallEnd).firstOrNull() }
    }
}
