/*
 * Builds the setState commitNow error log text from the exception message when invoked.
 */
package app.startup2

import unnamed.LogBuilder

class SetStateErrorLog(
    private val error: IllegalStateException
) : () -> String {
    override fun invoke(): String =
        LogBuilder.start("setState commitNow error=")
            .append(error.message)
            .toString()
}
