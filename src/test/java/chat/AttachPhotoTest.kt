package chat

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.chat7.ChatFeature
import app.connection2.MessageType
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import app.status.FeatureStatusScreenTest
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionManager
import connection2.ReconnectLoop
import dispatchserver.GatewaySession
import messages.MessageListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.security.MessageDigest

/** A photo picked in the gallery from the compose area goes up to the file server, then to the peer as a file offer. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class AttachPhotoTest {
    @get:Rule
    val session = GatewaySession()

    /** The gallery's side of the picked photo: its name, type and bytes. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/jpeg"
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("fence.jpg")) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, "fence").apply { writeBytes(PHOTO) }, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aPickedPhotoGoesToTheFileServerThenToThePeer() {
        val hub = session.joinApp()
        (hub.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply { id = 2; username = "anna1"; setStringConfig("allow_msg", "1") }
        hub.get(FeatureManager::class.java).enableFeature(ChatFeature::class.java)
        val gateway = (hub.get(ConnectionManager::class.java) as ReconnectLoop).connectionManager.sessionObservable
        val link = HubLink { if (it == "getSessionObservable") gateway else null } // the link recorded, its gateway session kept
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        val host = Robolectric.buildActivity(FeatureStatusScreenTest.Host::class.java).setup().get()
        val compose = MessageFragment().apply { arguments = MessageListFragment.createUserArguments(3) } // as the conversation with ben adds it
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, compose).commitNow()

        compose.requireView().requireViewById<View>(R.id.buttonAttach).performClick()
        val choice = HubLink.await { ShadowDialog.getLatestDialog() as? AlertDialog }
        choice.listView.performItemClick(null, 1, 1L) // "file"
        val pick = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery/images/7")))

        val offer = HubLink.await { link.sent<TAMessage>(MessageType.TAMessage).firstOrNull() }
        val sha1 = MessageDigest.getInstance("SHA-1").digest(PHOTO).joinToString("") { "%02x".format(it) } // the id the file server gave the bytes
        assertEquals(listOf(3, "fence_face_recognition.jpg", "image/jpeg", sha1),
            listOf(offer.userId, offer.file.fileName, offer.file.mime, offer.file.dstPath))
    }

    companion object {
        val PHOTO = "a fence by the gate".toByteArray()
    }
}
