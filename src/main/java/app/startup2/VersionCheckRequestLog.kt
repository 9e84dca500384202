/*
 * Builds the log message for a version update check, which always reports request code 6.
 */
package app.startup2

class VersionCheckRequestLog : () -> String {

    private val requestCode: Int = 6

    override fun invoke(): String =
        "checkVersionUpdate requestCode=$requestCode"
}
