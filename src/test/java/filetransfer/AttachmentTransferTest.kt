package filetransfer

import android.os.Environment
import app.chat.MessageApi
import app.chat3.TextMessage
import app.chat4.MessageAttachmentUseCase
import app.connection2.AppProvider
import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto.FileTransfer
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import usecase.ObservableUseCase
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * An attachment's bytes go up to the file server over the app's gateway session (the stand-in),
 * and the id it answers brings them down again into the app's downloads; a file message's attachment comes down by its id.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class AttachmentTransferTest {
    @get:Rule
    val session = GatewaySession()

    /** Uploads [bytes] as [name] over the app's gateway session; the file server's id for them. */
    private fun upload(bytes: ByteArray, name: String): String {
        val id = AtomicReference<String>()
        AppProvider.app!!.get(FileTransferApi::class.java).uploadBytes(bytes, name, object : FileTransferApi.DownloadCallback {
            override fun onFailure() = id.set("failed")
            override fun isCancelled() = false
            override fun onComplete(fileUuid: String) = id.set(fileUuid)
        })
        return HubLink.await { id.get() }
    }

    @Test
    fun uploadedBytesComeBackByTheirId() {
        session.joinApp()
        val transfers = AppProvider.app!!.get(FileTransferApi::class.java)
        val bytes = "fence photo".toByteArray()
        val name = AtomicReference<String>()
        transfers.downloadByHash(upload(bytes, "fence.jpg"), object : FileTransferApi.UploadCallback {
            override fun onFailure() = name.set("failed")
            override fun onCancel() = Unit
            override fun onComplete(fileId: String, fileUuid: String) = name.set(fileId)
        })
        val downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        assertArrayEquals(bytes, File(downloads, HubLink.await { name.get() }).readBytes())
    }

    @Test
    fun aFileMessagesAttachmentIsDownloaded() {
        session.joinApp()
        val bytes = "gate photo".toByteArray()
        val file = FileTransfer.newBuilder().setFileName("gate.jpg").setSrcPath(upload(bytes, "gate.jpg")).setMime("image/jpeg")
        val downloaded = GlobalContext.get().get<MessageAttachmentUseCase>().execute(ObservableUseCase.NoParams()).test()
        var msgId = 300
        // offered until the use case, subscribed on its io thread, takes one
        val message = HubLink.await {
            GlobalContext.get().get<MessageApi>().getSession().onMessage(MessageType.TAMessage, TAMessage.newBuilder().setMsgId(msgId++)
                .setEventType(TAMessage.Type.FileTransfer).setSenderId(3).setUserId(2).setFile(file).setTimestamp(System.currentTimeMillis()).build())
            downloaded.values().firstOrNull() as TextMessage?
        }
        assertEquals(2, message.fileTransferState)
        assertArrayEquals(bytes, File(message.destinationFilePath!!).readBytes())
    }
}
