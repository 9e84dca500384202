package e2e.share

import android.os.Looper
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.features2.FeatureManager
import app.navigation.Navigator
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.e2e.SharedKeyDialog
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import garrolin.WordCrypto
import messaging.MessageSender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The server's "allow_e2e" starts the E2E feature; "Share key" sends the key to a user with E2E, and a peer's shared key is accepted in its dialog and stored. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class E2eKeyShareTest {
    @After
    fun stop() = stopKoin()

    private fun config(key: String, value: String) = NorvivexProto.KeyValue.newBuilder().setKey(key).setValue(value)

    @Test
    fun serverFlagStartsKeySharingBothWays() {
        Robolectric.buildService(NorvivexService::class.java).create().startCommand(0, 1)
        val manager = AppProvider.getComponent(FeatureManager::class.java)!!
        manager.applyConditions()
        assertNull(manager.getFeature(E2eFeature::class.java))
        val record = NorvivexProto.ServerRecord.newBuilder().setId(1).addConfig(config("allow_e2e", "1")).build()
        (AppProvider.app!!.get(PreferenceStore::class.java) as MessageSink).onMessage(MessageType.ServerRecord, record)
        manager.applyConditions()
        val feature = manager.getFeature(E2eFeature::class.java)!!
        val link = HubLink()
        assertEquals(E2ePreferencesFragment::class.java.name, feature.getMenuEntry()!!.args.name)

        feature.keyHolder!!.encWord = "alpha"
        val ben = link.addContact("ben", 3)
        assertNull("a user without E2E gets no key", feature.getItems(ben))
        ben.setStringConfig("ae2e", "1")
        feature.getItems(ben)!!.single().performAction(RuntimeEnvironment.getApplication())
        val share = await { link.sent<NorvivexProto.Notification>(MessageType.Notification).firstOrNull { it.type == "SHARE_KEY_NOTIFICATION" } }
        assertEquals(listOf(3), share.receiversList)
        assertEquals("alpha", share.configList.single { it.key == "SHARED_KEY" }.value)

        link.hub.get(MessageSender::class.java).onMessage(MessageType.Notification, NorvivexProto.Notification.newBuilder()
            .setType("SHARE_KEY_NOTIFICATION").setActor(3).addConfig(config("SHARED_KEY", "bravo")).build())
        assertTrue(AppProvider.getComponent(Navigator::class.java)!!.isShown(SharedKeyDialog::class.java))
        val activity = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SharedKeyDialog>().single()
        dialog.binding!!.btnYes.performClick()
        assertEquals("bravo", WordCrypto.decrypt(feature.keyHolder!!.settings.preferences.getString("dec_word", "")!!))
    }
}
