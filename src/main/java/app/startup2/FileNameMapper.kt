/*
 * Maps a file to its bare name, dropping the parent directory path.
 */
package app.startup2

import java.io.File

object FileNameMapper : (File) -> String{
    override fun invoke(file: File): String = file.name
}
