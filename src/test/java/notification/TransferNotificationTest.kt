package notification

import android.app.NotificationManager
import android.content.Intent
import app.connection2.AppProvider
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import filetransfer.FileTransferApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.security.MessageDigest

/** A file the app downloads from the file server ends in a "downloaded" notice whose tap opens the file. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class TransferNotificationTest {
    private val session = GatewaySession()

    @After
    fun stop() {
        session.close()
        stopKoin()
    }

    @Test
    fun aDownloadEndsInANoticeThatOpensTheFile() {
        val bytes = "minutes of the meeting".toByteArray()
        val sha1 = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        session.gateway.fileTransferClient.uploadFile(MultipartBody.Part.createFormData("uploadfile", "minutes.txt",
            bytes.toRequestBody("text/plain".toMediaType())), sha1).blockingFirst()
        session.joinApp()
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        val download = AppProvider.getComponent(FileTransferApi::class.java)!!.fetchNameAndMime(sha1, "minutes.txt").test()

        val done = HubLink.await {
            notifications.allNotifications.firstOrNull { shadowOf(it).contentTitle == app.getString(com.norvivex.flex.ctech.R.string.file_transfer_downloaded) }
        }
        assertEquals("minutes.txt", shadowOf(done).contentText)
        val open = shadowOf(done.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("minutes of the meeting", app.contentResolver.openInputStream(open.data!!)!!.reader().readText())
        HubLink.await { download.takeIf { it.completions() == 1L } }
    }
}
