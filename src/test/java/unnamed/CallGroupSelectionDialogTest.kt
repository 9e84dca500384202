package unnamed

import android.os.Looper
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.feature.CallType
import app.features2.FeatureManager
import app.model.Channel2
import app.navigation.Navigator
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import feature.users.UserListFeature
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.selection.ChannelSelectionAdapter
import ui.selection.GroupSelectionItem
import usecase.ObservableUseCase
import workgroup2.WorkgroupUseCase
import java.util.concurrent.CopyOnWriteArrayList

/** The call group selection dialog, shown through the app's navigator and its dialog activity. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class CallGroupSelectionDialogTest {
    @After
    fun stop() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    @Test
    fun checkedChannelsGoToTheUserListAsTheCallsGroups() {
        // The dialogs are shown while the service runs (it starts at sign-in).
        Robolectric.buildService(NorvivexService::class.java).create().startCommand(0, 1)
        val hub = AppProvider.app!!
        hub.get(PlaylistView::class.java).addItem(Channel2().apply { channelId = 3; name = "Alpha"; flags = 4 }) // flags: the server's rights, enter (4)
        hub.get(PlaylistView::class.java).addItem(Channel2().apply { channelId = 4; name = "Bravo"; flags = 4 })
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(UserListFeature::class.java)
        val submitted = features.getFeature(UserListFeature::class.java).events.test()

        CallGroupSelectionDialog.showDialog(CallType.FDX_CALL)
        val navigator = AppProvider.getComponent(Navigator::class.java)!!
        assertTrue(navigator.isShown(CallGroupSelectionDialog::class.java))
        val activity = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CallGroupSelectionDialog>().single()
        val adapter = dialog.binding!!.rvGroupSelection.adapter as ChannelSelectionAdapter
        assertEquals(listOf("Alpha", "Bravo"), adapter.items.map { (it as GroupSelectionItem).channel.name })

        (adapter.items[1] as GroupSelectionItem).checked = true
        // (The looper is not run on: the dialog activity's finish clears the navigator again on each
        // stack change until the system pauses it, which no host here does.)
        dialog.binding!!.btnOk.performClick()
        submitted.assertValueCount(1)
        assertEquals(listOf(4), submitted.values().single().groupIds)
        assertFalse(navigator.isShown(CallGroupSelectionDialog::class.java))
    }

    /** A broadcast call's dialog, closed before the user's workgroups came: their arrival after it (once signed in to the gateway) finds no view and is dropped, not failed on. */
    @Test
    fun broadcastDialogClosedBeforeTheWorkgroupsCameDropsThem() {
        val errors = CopyOnWriteArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        val session = GatewaySession()
        try {
            CallGroupSelectionDialog.showDialog(CallType.BROADCAST_CALL)
            val shown = Robolectric.buildActivity(FlexDialogActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = shown.get().supportFragmentManager.fragments.filterIsInstance<CallGroupSelectionDialog>().single()
            dialog.binding!!.btnCancel.performClick()
            shown.pause().stop().destroy()
            assertNull(dialog.binding)

            session.joinApp()
            // the same workgroups, asked for after the dialog subscribed (their answer normally follows the dialog's, if it still listens)
            var groups: List<Any?>? = null
            GlobalContext.get().get<WorkgroupUseCase>().execute(ObservableUseCase.NoParams()).subscribe { groups = it }
            assertEquals(2, HubLink.await { groups }.size)
            assertEquals(emptyList<Throwable>(), errors.filter { e -> e.stackTrace.any { it.className.startsWith(CallGroupSelectionDialog::class.java.name) } })
        } finally {
            session.close()
        }
    }
}
