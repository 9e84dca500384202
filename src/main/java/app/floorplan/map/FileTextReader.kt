/*
 * Reads the whole file at the given path into one string.
 */
package app.floorplan.map

import java.io.File

object FileTextReader : (String) -> String {

    override fun invoke(path: String): String {
        return File(path).readText()
    }

}
