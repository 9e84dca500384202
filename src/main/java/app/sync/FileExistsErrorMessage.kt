/*
 * Supplies the error log text for a file name rejected by the directory check, built from the
 * exception message when invoked.
 */
package app.sync

import java.lang.SecurityException

internal class FileExistsErrorMessage(private val exception: SecurityException) : Function0<Any?> {
    override fun invoke(): Any {
        return "isFileObjectExist: ${exception.message}"
    }
}
