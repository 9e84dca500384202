/*
 * Download-directory source backed by the app's external Downloads folder; it throws
 * IllegalStateException instead of returning null when external storage is unavailable.
 */
package app.core

import android.content.Context
import android.os.Environment
import app.core.FileUtils.getExternalDirectory
import java.io.File

internal class StorageDirProvider(
    private val context: Context
) : DownloadDirectoryProvider {
    override fun getDownloadDirectory(): File {
        return getExternalDirectory(
            context,
            android.os.Environment.DIRECTORY_DOWNLOADS
        ) ?: throw IllegalStateException("Storage not available!")
    }
}
