/*
 * Supplies the "start" text as a lazily invoked log tag.
 */
package user.shortlist

internal object StartTag : () -> String {

    override fun invoke(): String {
        return "start"
    }
}
