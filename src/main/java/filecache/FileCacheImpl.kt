package filecache

import android.content.Context
import java.io.File
import java.io.InputStream

/** The file cache in the app's private files directory ("file_cache"). */
class FileCacheImpl(context: Context) : FileCache {
    private val directory = File(context.filesDir, "file_cache")

    override fun hasFile(fileId: String): Boolean = File(getFilePath(fileId)).isFile

    override fun getFilePath(fileId: String): String = File(directory, fileId).absolutePath

    override fun saveFile(content: InputStream, fileId: String): String {
        directory.mkdirs()
        val file = File(getFilePath(fileId))
        content.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }
}
