/*
 * Supplies the "clearCache" text as a lazily invoked log tag.
 */
package user.shortlist

internal object ClearCacheTag : () -> String {

    override fun invoke(): String {
        return "clearCache"
    }
}
