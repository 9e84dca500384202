/*
 * Builds a lazily formatted log line that embeds the failure's toString.
 */
package app.startup2

class CheckVersionFailedLogMessage(private val error: Throwable) : () -> String {
    override fun invoke() =
            "checkVersionUpdate getLastVersion failed: $error"
}
