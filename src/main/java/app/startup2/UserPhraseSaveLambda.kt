/*
 * Stores the answer in the fragment's preferences with the ask flag set to false, then sets
 * userPhraseRequest to null; apply() writes asynchronously.
 */
package app.startup2

import com.norvivex.flex.app.main.view.LoginFragment

class UserPhraseSaveLambda(
    private val owner: LoginFragment
) : (Boolean) -> Unit {
    override fun invoke(save: Boolean) {
        owner.viewModel.settings.getPreferences(owner.requireActivity())
            .edit()
            .putBoolean("userphrase_save_ask", false)
            .putBoolean("userphrase_save", save)
            .apply()
        owner.viewModel.userPhraseRequest.value = null
    }
}
