package filecache

import java.io.InputStream

/** Files fetched from the gateway, kept in the app's storage under their file id. */
interface FileCache {
    fun hasFile(fileId: String): Boolean

    /** Where the file with this id is (or would be) stored. */
    fun getFilePath(fileId: String): String

    /** Stores the stream's content under the id, replacing an older copy; returns its path. */
    fun saveFile(content: InputStream, fileId: String): String

    /** The map overlay's name for [saveFile]. */
    fun readFromStream(content: InputStream, fileId: String): String = saveFile(content, fileId)
}
