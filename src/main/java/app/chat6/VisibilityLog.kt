/*
 * Builds log text from a visibility value, possibly null, and a second flag.
 */
package app.chat6

class VisibilityLog(private val visibile: Boolean?, private val first: Boolean) : () -> Any {
    override fun invoke(): Any = "observeLiveData messageUpdated visible=" + visibile + " first=" + first
}
