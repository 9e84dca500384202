/*
 * Turns each CharSequence it receives into a String by calling toString.
 */
package app.channelfilter

object CharSequenceToStringLambda : Function1<CharSequence, String> {
    override fun invoke(it: CharSequence): String {
        return it.toString()
    }
}
