package app.sync

import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import filetransfer.FileTransferApi
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

/**
 * A file of the file server, read as text through the app's download use case: the first read
 * downloads it over the app's gateway session into the app's files, the next one reads that copy.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class CachedFileDownloadTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun fileIsDownloadedOnceAndThenReadFromItsLocalCopy() {
        val text = """{"tiles":[1,2]}"""
        val bytes = text.toByteArray()
        val sha1 = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        session.gateway.fileTransferClient.uploadFile(MultipartBody.Part.createFormData("uploadfile", "tiles.json",
            bytes.toRequestBody("application/json".toMediaType())), sha1).blockingFirst()
        session.joinApp()
        val files = GlobalContext.get().get<FileDownloadUseCase>()

        val downloaded = files.execute(sha1).test()
        assertEquals(text, HubLink.await { downloaded.values().firstOrNull() })
        val copy = File(RuntimeEnvironment.getApplication().filesDir, sha1)
        assertEquals(text, copy.readText())
        copy.writeText("""{"tiles":[3]}""") // the next read takes the local copy, not the server's file
        val cached = files.execute(sha1).test()
        assertEquals("""{"tiles":[3]}""", HubLink.await { cached.values().firstOrNull() })
    }

    @Test
    fun downloadThatBreaksOffLeavesNoLocalCopy() {
        val bytes = """{"tiles":[1,2]}""".toByteArray()
        val sha1 = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        session.gateway.fileTransferClient.uploadFile(MultipartBody.Part.createFormData("uploadfile", "tiles.json",
            bytes.toRequestBody("application/json".toMediaType())), sha1).blockingFirst()
        session.joinApp()
        val transfers = GlobalContext.get().get<FileTransferApi>()
        // The connection drops where the body should end: the bytes came, but the download failed.
        val dropping = object : FileTransferApi by transfers {
            override fun openStream(filePath: String): Observable<InputStream> = transfers.openStream(filePath).map { body ->
                object : FilterInputStream(body) {
                    override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, len).also { if (it < 0) throw IOException("connection reset") }
                }
            }
        }
        val failed = FileDownloadUseCase(RuntimeEnvironment.getApplication(), dropping, GlobalContext.get().get()).execute(sha1).test()
        HubLink.await { failed.takeIf { it.valueCount() + it.errorCount() > 0 } }
        assertFalse("the broken download is kept as the cached copy", File(RuntimeEnvironment.getApplication().filesDir, sha1).exists())
    }
}
