package filetransfer

import android.os.Environment
import app.connection2.AppProvider
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertArrayEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Connection job 16: an attachment's bytes go up to the file server over the app's gateway session (the stand-in),
 * and the id it answers brings them down again into the app's downloads.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class AttachmentTransferTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun uploadedBytesComeBackByTheirId() {
        session.joinApp()
        val transfers = AppProvider.app!!.get(FileTransferApi::class.java)
        val bytes = "fence photo".toByteArray()
        val id = AtomicReference<String>()
        transfers.uploadBytes(bytes, "fence.jpg", object : FileTransferApi.DownloadCallback {
            override fun onFailure() = id.set("failed")
            override fun isCancelled() = false
            override fun onComplete(fileUuid: String) = id.set(fileUuid)
        })
        val name = AtomicReference<String>()
        transfers.downloadByHash(HubLink.await { id.get() }, object : FileTransferApi.UploadCallback {
            override fun onFailure() = name.set("failed")
            override fun onCancel() = Unit
            override fun onComplete(fileId: String, fileUuid: String) = name.set(fileId)
        })
        val downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        assertArrayEquals(bytes, File(downloads, HubLink.await { name.get() }).readBytes())
    }
}
