/*
 * Returns its string argument with leading and trailing whitespace removed by trim.
 */
package app.channelfilter

object TrimStringLambda : Function1<String, String> {
    override fun invoke(it: String): String {
        return it.trim()
    }
}
