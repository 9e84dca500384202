/*
 * Supplies a log message that embeds the held error's string form.
 */
package app.map.user

class IgnoredErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String
            = "updateLabels: ignoredEx: $error"
}
