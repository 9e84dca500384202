package feature.status

import android.os.Looper
import android.widget.Button
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import app.status.FeatureStatusScreenTest
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.status_messages.presentation.status_message_selector.DialogStatusMessages
import com.norvivex.flex.start.StartApp
import device.DeviceHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The user's "allow_msg" brings the "Status message" home tile, whose handler (Koin's DeviceHandler) opens the status-message picker. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class StatusMessageTileTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theFlagBringsTheTileAndItsButtonOpensThePicker() {
        (AppProvider.getComponent(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { setStringConfig("allow_msg", "1") }
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        manager.applyConditions()
        val tile = manager.getFeature(StatusFeature::class.java)!!.item as DeviceHandler

        val host = Robolectric.buildActivity(FeatureStatusScreenTest.Host::class.java).setup().get()
        val button = tile.createView(host).getChildAt(0) as Button
        assertEquals(host.getString(R.string.feature_status_message_title), button.text.toString())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(host.supportFragmentManager.findFragmentByTag(DialogStatusMessages::class.java.name))
    }
}
