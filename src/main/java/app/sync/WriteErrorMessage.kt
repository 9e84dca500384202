/*
 * Supplies the error log text for a failed file write, built from the IOException message when
 * invoked.
 */
package app.sync

import java.io.IOException

internal class WriteErrorMessage(private val exception: IOException) : Function0<Any?> {
    override fun invoke(): Any {
        return "writeStreamIntoFile: ${exception.message}"
    }
}
