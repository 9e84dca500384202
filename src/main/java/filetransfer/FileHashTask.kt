/*
 * Hashes a file with SHA-1, then reads the whole file into memory and uploads those bytes together
 * with the hex hash through the manager. As a Callable, it does this work on whichever thread runs
 * it.
 */
package filetransfer

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.Formatter
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

internal class FileHashTask(
    private val file: File,
    private val manager: FileTransferManager,
    private val name: Ref.ObjectRef<String?>,
    private val mimeType: String,
    private val callback: FileTransferApi.DownloadCallback,
    private val unloadedMessageId: String
) : Callable<Unit> {
    override fun call() {
        val digest = MessageDigest.getInstance("SHA1")
        val stream = io.sentry.instrumentation.file.SentryFileInputStreams.Factory.a(
            FileInputStream(this.file),
            this.file
        )
        // use closes both streams even if a read throws.
        stream.use { source ->
            BufferedInputStream(source).use {
                var bytesRead: Int
                val buffer = ByteArray(1024)
                // Reads 1024-byte chunks, with bytesRead holding each read's count, so only filled
                // bytes reach the digest, and -1 ends the loop.
                while (it.read(buffer).also { read -> bytesRead = read } != -1) {
                    digest.update(buffer, 0, bytesRead)
                }
            }
        }
        // Hex-encode the SHA-1 digest
        val formatter = Formatter()
        val hashBytes = digest.digest()
        for (i in hashBytes) {
            // %02x on a Byte always gives two lowercase hex digits, negative bytes included (-1
            // gives "ff"), so the 20 digest bytes make 40 characters.
            formatter.format("%02x", i)
        }
        val sha1 = formatter.toString()
        // The file is read a second time, whole, into memory for the upload body.
        val bytes = file.readBytes()
        // name.element must be set before call runs, or the !! throws.
        manager.upload(
            bytes,
            name.element!!,
            mimeType,
            sha1,
            callback,
            null,
            unloadedMessageId
        )
    }
}
