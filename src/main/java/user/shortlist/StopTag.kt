/*
 * Supplies the "stop" text as a lazily invoked log tag.
 */
package user.shortlist

internal object StopTag : () -> String {

    override fun invoke(): String {
        return "stop"
    }
}
