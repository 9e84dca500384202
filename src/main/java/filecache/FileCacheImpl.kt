package filecache

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.InputStream

/** The file cache in the app's private files directory ("file_cache"). */
class FileCacheImpl(context: Context) : FileCache {
    private val directory = File(context.filesDir, "file_cache")

    override fun hasFile(fileId: String): Boolean = File(getFilePath(fileId)).isFile

    override fun getFilePath(fileId: String): String = File(directory, fileId).absolutePath

    override fun saveFile(content: InputStream, fileId: String): String {
        directory.mkdirs()
        val file = File(getFilePath(fileId))
        val temp = File(directory, "$fileId.part")
        try {
            content.use { input -> temp.outputStream().use { input.copyTo(it) } }
            if (!temp.renameTo(file)) throw IOException("Cannot move file to ${file.absolutePath}")
        } finally {
            temp.delete()
        }
        return file.absolutePath
    }
}
