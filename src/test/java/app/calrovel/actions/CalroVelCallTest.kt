package app.calrovel.actions

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.connection2.MessageType
import app.contacts.ContactStore
import app.feature.CallType
import app.feature.DataSource
import app.features2.FeatureManager
import app.navigation.Navigator
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachineImpl
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelDialogIn
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The FDX call on the app's hub: an FDX list's group call rings its users; the server's FDX call rings in its dialog, whose accept starts the call; a direct FDX call's screen ends the call (no first-commit line starts that screen, so the test opens it as the manifest declares it). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class CalroVelCallTest {
    @After
    fun stop() = stopKoin()

    private lateinit var link: HubLink

    /** The FDX feature enabled on the started app, with ben (id 3) in the contacts. */
    private fun fdx(): CalroVelPresenter {
        Robolectric.buildService(NorvivexService::class.java).create()
        link = HubLink()
        val features = link.hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(CalroVelPresenter::class.java)
        link.addContact("ben", 3).online = true
        val presenter = features.getFeature(CalroVelPresenter::class.java)
        // The call manager subscribes to the notifications on the io scheduler: wait for it, or the first notification is lost.
        await { (presenter.getStore().notificationObservable() as PublishSubject<*>).hasObservers().takeIf { it } }
        return presenter
    }

    private fun CalroVelPresenter.notify(type: String) = getStore().onMessage(MessageType.Notification,
        NorvivexProto.Notification.newBuilder().setType(type).setActor(3).build())

    private fun sent(type: String) = await { link.sent<NorvivexProto.Notification>(MessageType.Notification).firstOrNull { it.type == type } }

    /** An FDX list's "FDX group call" rings every user of the list. */
    @Test
    fun fdxListsGroupCallRingsItsUsers() {
        val fdx = fdx()
        val ben = link.hub.get(ContactStore::class.java).getContactById(3)!!
        val list = object : DataSource {
            override fun getItems() = listOf(ben)
            override fun getConfig() = CallType.FDX_CALL
        }
        fdx.getItems(list)!!.single { it.title == R.string.action_user_fdx_group_call }.performAction(RuntimeEnvironment.getApplication())
        assertEquals(listOf(3), sent("FDX_NORVIVEX_INCOMING_CALL").receiversList)
    }

    @Test
    fun serversFdxCallRingsInItsDialogWhoseAcceptStartsTheCall() {
        val fdx = fdx()
        val navigator = link.hub.get(Navigator::class.java)

        fdx.notify("FDX_NORVIVEX_INCOMING_CALL")
        await { navigator.isShown(CalroVelDialogIn::class.java).takeIf { it } }
        assertEquals(listOf(3), sent("FDX_NORVIVEX_OUTGOING_RINGING").receiversList)
        val activity = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CalroVelDialogIn>().single()
        assertEquals("ben", dialog.requireView().findViewById<TextView>(R.id.directionTypeText).text.toString())

        dialog.requireView().findViewById<View>(R.id.cardViewAcceptButtonRoot).performClick()
        assertEquals(listOf(3), sent("FDX_NORVIVEX_CALL_START").receiversList)
        await { (fdx.call.observeState().blockingFirst() as? CalroVelStateMachineImpl.SessionStarted) }
        await { navigator.isShown(CalroVelDialogIn::class.java).takeIf { !it } }
    }

    @Test
    fun directFdxCallsScreenEndButtonEndsTheCall() {
        val fdx = fdx()
        fdx.notify("FDX_NORVIVEX_INCOMING_CALL_DIRECT")
        assertEquals(listOf(3), sent("FDX_NORVIVEX_CALL_START").receiversList)

        val shown = Robolectric.buildActivity(CalroVelActivity::class.java).setup()
        val screen = shown.get()
        screen.binding.endCallButton.performClick()
        // The call we took ends at the caller as its callee's ringing stopping.
        assertEquals(listOf(3), sent("FDX_NORVIVEX_RINGING_STOP").receiversList)
        await { (fdx.call.observeState().blockingFirst() is session.SessionStates.Ended).takeIf { it } }
        assertTrue(screen.isFinishing)
        shown.pause().stop().destroy()
    }
}
