/*
 * Builds the log text for an import request from the file Uri.
 */
package app.beacon3

import android.net.Uri

class ImportFromFileLabel(
    private val uri: Uri,
) : (() -> Any?) {
    override fun invoke() = "importBeaconsFromFile: fileUri=" + uri
}
