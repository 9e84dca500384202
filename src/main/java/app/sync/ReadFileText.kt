/*
 * Reads the entire file at the given path into memory as text, using Kotlin's default UTF-8
 * charset.
 */
package app.sync

import java.io.File

internal object ReadFileText : Function1<String, String> {
    override fun invoke(path: String): String {
        return File(path).readText()
    }
}
