/*
 * Formats an initAvailableValues error log line by passing the throwable and a prefixed builder to
 * ExceptionLogText.a.
 */
package app.taskmanager2

import com.google.android.material.internal.ExceptionLogText
import unnamed.LogBuilder

class InitErrorMessage(
    private val error: Throwable
) : () -> String {

    override fun invoke() = ExceptionLogText.a(error, LogBuilder.start("initAvailableValues: error: "))
}
