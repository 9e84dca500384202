/*
 * Reads the whole file at a path as UTF-8 text.
 */
package app.overlay

import java.io.File

object ReadFileTextFunction : (String) -> String {

    override fun invoke(path: String): String {
        return File(path).readText()
    }
}
