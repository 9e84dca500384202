/*
 * Builds a log line with the file URI that Uri.fromFile produces for the given file.
 */
package app.update

import android.net.Uri
import java.io.File
import unnamed.LogBuilder

class UriMessage(private val file: File) : () -> Any? {
    override fun invoke() = LogBuilder.create("uri=").append(Uri.fromFile(file)).toString()
}
