package app.callrequest

import android.os.Looper
import app.call.CallControls
import app.callrequest3.CallRequestView
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.Channel2
import app.model.User2
import app.navigation.Navigator
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.call_request.ui.ChangePriorityConfirmDialog
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import kg.ShortcutItemProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The dispatcher call requests of anna1 (the stand-in gateway, joined to the app): the home tile's hold ends her
 * request, the urgent tile's hold asks before raising a normal request's priority, the knob's urgent
 * key ends her urgent request.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class CallRequestTileTest {
    private lateinit var session: GatewaySession
    private lateinit var features: FeatureManager

    @Before
    fun start() {
        session = GatewaySession()
        val hub = session.joinApp()
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 2; username = "anna1"; channel = Channel2().apply { channelId = 3 } }
        features = hub.get(FeatureManager::class.java)
    }

    @After
    fun stop() {
        session.close()
        stopKoin()
    }

    /** Queues a request of [type] and [priority] for anna1 (on her channel, 3). */
    private fun queue(type: Int, priority: Int) {
        session.gateway.callRequestSource.loadRequests(type, priority, 3).blockingFirst()
    }

    /** anna1's open requests on the server. */
    private fun open() = session.gateway.callRequestSource.listRequests("""[{"user_id":2},{"status":["new","in_progress"]}]""").blockingFirst().filter { it.hasId() }

    /** The feature's home tile on a screen, once it reads [label] (the sheet shows its tile anew each time it opens). */
    private fun tile(feature: Class<out ShortcutItemProvider>, label: Int): CallRequestView {
        features.enableFeature(feature)
        val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val tile = features.getFeature(feature).item
        var shown: CallRequestView? = null
        return await {
            shown?.takeIf { it.binding.h.text == screen.getString(label) }
                ?: null.also { shown = (tile.createView(screen) as CallRequestView).also(screen::setContentView) }
        }
    }

    @Test
    fun tilesHoldEndsTheOpenRequest() {
        queue(1, 0)
        val tile = tile(CallRequestFeature::class.java, R.string.call_request_end)
        tile.binding.f.performLongClick()
        await { tile.takeIf { it.binding.h.text == tile.context.getString(R.string.call_request_start) } }
        assertEquals(emptyList<Any>(), open())
    }

    /** With no open request the normal tile's hold raises one on anna1's channel; its next hold finds it there and ends it. */
    @Test
    fun tilesHoldCreatesARequestOnTheChannelThatItsNextHoldFinds() {
        val tile = tile(CallRequestNormalFeature::class.java, R.string.call_request_start)
        tile.binding.f.performLongClick()
        await { tile.takeIf { it.binding.h.text == tile.context.getString(R.string.call_request_end) } }
        assertEquals(listOf(3), open().map { it.targetChannel })
        tile.binding.f.performLongClick()
        await { tile.takeIf { it.binding.h.text == tile.context.getString(R.string.call_request_start) } }
        assertEquals(emptyList<Any>(), open())
    }

    @Test
    fun urgentTilesHoldRaisesTheNormalRequestOnceConfirmed() {
        queue(0, 0)
        val tile = tile(CallRequestHighFeature::class.java, R.string.call_request_update)
        tile.binding.f.performLongClick()
        await { AppProvider.getComponent(Navigator::class.java)!!.isShown(ChangePriorityConfirmDialog::class.java).takeIf { it } }
        val activity = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ChangePriorityConfirmDialog>().single()
        dialog.binding!!.btnYes.performClick()
        await { tile.takeIf { it.binding.h.text == tile.context.getString(R.string.call_request_end) } }
        assertEquals(listOf(1), open().map { it.priority })
    }

    @Test
    fun knobsUrgentKeyEndsTheUrgentRequest() {
        queue(0, 1)
        features.enableFeature(CallRequestHighFeature::class.java)
        GlobalContext.get().get<CallControls>().toggleEmergencyCallRequest(true)
        await { open().takeIf { it.isEmpty() } }
    }
}
