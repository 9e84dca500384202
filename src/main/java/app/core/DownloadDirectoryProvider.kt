/*
 * Supplies the directory where downloads are stored, as a plain File.
 */
package app.core

import java.io.File

interface DownloadDirectoryProvider {
    fun getDownloadDirectory(): File
}
