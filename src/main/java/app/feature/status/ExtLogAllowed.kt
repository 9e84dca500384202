/*
 * Looks up the selected contact on each call and returns one of its boolean config entries.
 */
package app.feature.status

class ExtLogAllowed(private val owner: MiscellaneousCategoryFactory) : () -> Boolean {

    override fun invoke(): Boolean {
        val currentUser = owner.userManager.getSelected()
        return currentUser.getBooleanConfig("shst")
    }

}
