/*
 * Formats the given url and a fixed request code into one line.
 */
package app.startup2

class VersionCheckLog(private val url: String) : Function0<String> {
    private val requestCode = 6
    override fun invoke(): String = "checkLastVersion url=$url requestCode=$requestCode"
}
