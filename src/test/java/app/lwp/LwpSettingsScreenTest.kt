package app.lwp

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.app.main.view.MainDrawerActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import valviro.ItemBuilder
import valviro.ValviRoFeature

/**
 * The drawer's lone-worker entry opens the settings screen, which lists the gateway's
 * (the stand-in's) LWP settings for anna, and the gateway session's LWP status shows on the main screen's overlay.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LwpSettingsScreenTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun settingsScreenListsTheServersSettingsAndShowsTheLwpStatusWarning() {
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 2; index = 2; username = "anna1"; setStringConfig("allow_lone_worker", "1") }
        val hub = session.joinApp()
        HubLink.await { session.gateway.valviRoSource.getUserProperties().value }
        val features = hub.get(FeatureManager::class.java)
        features.enableFeature(ValviRoFeature::class.java)
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
        screen.get().selectItem(features.getFeature(ValviRoFeature::class.java)!!.getMenuEntry()!!, false)
        val settings = HubLink.await { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? LwpSettingsFragment }
        val list = settings.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as LwpSettingsAdapter
        // the seed's periodic check of 60 s, the last row
        HubLink.await { (list.settings!!.items.last() as ItemBuilder).items.single().text.takeIf { it == "60 s" } }

        hub.getConnectionManager().deactivateLwp()
        val warning = screen.get().findViewById<View>(R.id.warningFrame)
        HubLink.await { warning.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(settings.getString(R.string.lwp_warning_disconnected), screen.get().findViewById<TextView>(R.id.warningText).text)
        assertEquals(2, warning.background.level)
        screen.pause().stop().destroy()
    }
}
