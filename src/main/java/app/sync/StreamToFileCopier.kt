/*
 * Copies a downloaded InputStream into the same-named file in the locator's directory and reports
 * the byte count. The input stream is closed however copying ends. An I/O failure, including a
 * name outside the directory, is logged and any partial file removed. The caller then sees a 0
 * count rather than a stream error.
 */
package app.sync

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Objects
import app.log.AppLogger

internal class StreamToFileCopier(private val owner: FileDownloadUseCase, private val fileName: String) : Function1<InputStream, Long> {
    // Writes the stream into the cached file and returns the number of bytes written, or 0 on I/O failure
    override fun invoke(inputStream: InputStream): Long {
        val copier: FileDownloadUseCase.FileLocator = owner.locator
        Objects.requireNonNull(copier)
        inputStream.use { inputStream ->
            var partialFile: File? = null
            try {
                val fileObject = fileInside(copier.path, fileName)
                partialFile = fileObject
                // Any earlier copy is deleted and recreated empty before writing, so an old file
                // is replaced rather than appended to.
                fileObject.delete()
                fileObject.createNewFile()
                FileOutputStream(fileObject).use { outputStream ->
                    val buffer = ByteArray(4 * 1024)
                    var bytesCount: Long = 0
                    var read: Int = inputStream.read(buffer)
                    // read returns -1 only at end of stream, and a 0-byte read just loops again.
                    // For example, 10000 bytes might arrive as reads of 4096, 4096 and 1808, then
                    // -1, for a total of 10000.
                    while (read >= 0) {
                        outputStream.write(buffer, 0, read)
                        bytesCount += read.toLong()
                        read = inputStream.read(buffer)
                    }
                    // Returning from inside both use blocks closes the output stream first and
                    // then the input stream.
                    return bytesCount
                }
            } catch (e: IOException) {
                AppLogger.error(WriteErrorMessage(e))
                // partialFile is set only after the name passed the directory check, so a rejected
                // name never deletes anything.
                partialFile?.delete()
            }
            // Reached only after a caught IOException, because the success path returns from
            // inside the copy loop's block.
            return 0L
        }
    }

    /**
     * Throws IOException so that the catch in invoke turns a bad name into the 0 result.
     */
    private fun fileInside(base: String, name: String): File {
        val basePath = File(base).absoluteFile.toPath().normalize()
        val filePath = File(base, name).absoluteFile.toPath().normalize()
        if (!filePath.startsWith(basePath) || filePath == basePath) {
            throw IOException("File name outside of $base: $name")
        }
        return filePath.toFile()
    }
}
