package app.jaltevik.sync

import androidx.activity.ComponentActivity
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import app.mute.MuteController
import app.shortcuts2.ShortcutsSelectorViewModel
import app.sync.FileDownloadUseCase
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.my_norvivex.data.config.JalteVikConfigMapper
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionApi
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config

/**
 * A server-managed user without a config file leaves the tile selector; the app uploads its
 * tiles to the file server (the stand-in) over its gateway session and points the user's config at that file.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class TileConfigSyncTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun managedUsersTilesAreUploadedAndTheirFileLinked() {
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 2; index = 2; username = "anna1"; managedByServer = true }
        val real = session.joinApp().getConnectionManager().connectionManager
        val link = HubLink { name -> ConnectionApi::class.java.methods.firstOrNull { it.name == name && it.parameterCount == 0 }?.invoke(real) }
        val selector = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        selector.get().getViewModel<ShortcutsSelectorViewModel>()
        selector.destroy() // the selector screen closes: the sync takes the tiles as they come
        // a tile comes; the sync takes the feature changes on another thread, so until it has one the tile comes again
        val features = link.hub.get(FeatureManager::class.java)
        var fileId: String? = null
        val deadline = System.currentTimeMillis() + 30000
        while (fileId == null && System.currentTimeMillis() < deadline) {
            features.disableFeature(MuteController::class.java)
            features.enableFeature(MuteController::class.java)
            fileId = runCatching { HubLink.await(80) { link.sent<NorvivexProto.UserState>(MessageType.UserState)
                .flatMap { it.configList }.firstOrNull { it.key == "cfgl" }?.value } }.getOrNull()
        }
        val uploaded = GlobalContext.get().get<FileDownloadUseCase>().execute(fileId ?: throw AssertionError("no config link sent")).test()
        val config = GlobalContext.get().get<JalteVikConfigMapper>().fromJson(HubLink.await { uploaded.values().firstOrNull() })
        val user = link.hub.get(ContactStore::class.java).getSelected()
        assertEquals(link.hub.settings.configUpdated(user.local_contact_id), config.updatedAt) // the config the sync stamped
        assertEquals(emptyList<Tile>(), config.tiles) // no tile is shortlisted
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.jaltevik_remote_sync_succeed),
            HubLink.await { ShadowToast.getTextOfLatestToast() }) // the sync reports from its own thread
    }
}
