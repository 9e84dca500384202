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
import com.norvivex.flex.start.StartApp
import feature.users.UserListFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.selection.ChannelSelectionAdapter
import ui.selection.GroupSelectionItem

/** The call group selection dialog, shown through the app's navigator and its dialog activity. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class CallGroupSelectionDialogTest {
    @After
    fun stop() = stopKoin()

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
}
