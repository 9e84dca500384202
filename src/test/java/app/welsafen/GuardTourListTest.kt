package app.welsafen

import android.os.Looper
import android.widget.TextView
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 36.3: the tour screen, laid out in a 480x800 window, draws the stand-in's tours of its guard as rows. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class, qualifiers = "w480dp-h800dp-mdpi")
class GuardTourListTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun theGuardsToursAreDrawnAsRowsWithTheirNames() {
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 2; index = 1; username = "anna1"; setStringConfig("allow_cad", "1"); setStringConfig("allow_guard_tours", "1") }
        val features = session.joinApp().get(FeatureManager::class.java)
        features.enableFeature(WelsaFenFeature::class.java)
        val screen = Robolectric.buildActivity(MainDrawerActivity::class.java).setup()
        screen.get().selectItem(features.getFeature(WelsaFenFeature::class.java)!!.getMenuEntry()!!, false)
        val tours = HubLink.await { screen.get().supportFragmentManager.findFragmentById(R.id.frmContent) as? WelsaFenFragment }
        val list = tours.binding!!.rvWelsaFenList
        val count = HubLink.await { list.adapter!!.itemCount.takeIf { it > 0 } }
        shadowOf(Looper.getMainLooper()).idle() // the window lays the rows out

        assertTrue("list height ${list.height}", list.height > 0)
        assertEquals(count, list.childCount)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val names = rows.map { it.findViewById<TextView>(R.id.tvWelsaFenListItemName) }
        assertEquals(listOf("Depot round"), names.map { it.text.toString() })
        val description = rows[0].findViewById<TextView>(R.id.tvWelsaFenListItemDescription)
        assertTrue(names.all { it.isShown && it.height > 0 } && description.isShown && description.top >= names[0].bottom)
        screen.pause().stop().destroy()
    }
}
