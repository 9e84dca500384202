/*
 * Returns the boolean unchanged, used as a filter passing true; throws on null.
 */
package app.emergency

object IdentityBoolean : (Boolean?) -> Boolean {
    @Override
    override fun invoke(input: Boolean?):Boolean {
        return input!!
    }
}
