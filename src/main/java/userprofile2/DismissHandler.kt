/*
 * On dismissal, releases and clears the fragment's presenter, nulls it, then triggers back
 * navigation.
 */
package userprofile2

internal class DismissHandler(val owner: UserProfileFragment) : (Boolean) -> Unit {
    override fun invoke(showResult: Boolean) {
        owner.presenter?.release()
        owner.presenter?.clearSelection()
        owner.presenter = null
        owner.activity?.onBackPressed()
    }
}
