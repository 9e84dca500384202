/*
 * File filter that rejects null paths and every directory, and accepts a file whose extension
 * exactly matches a listed one.
 */
package app.core

import java.io.File
import java.io.FileFilter

class ExtensionFileFilter(private val extensions: Array<String>) : FileFilter {
    private val acceptDirectories: Boolean = false

    override fun accept(pathname: File?): Boolean {
        if (pathname == null) return false

        if (pathname.isDirectory) {
            return acceptDirectories
        }
        // The extension is the text after the last dot, without the dot, and matching is
        // case-sensitive: photo.JPG fails against jpg.
        return extensions.contains(pathname.extension)
    }
}
