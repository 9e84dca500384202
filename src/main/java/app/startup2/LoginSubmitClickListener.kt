/*
 * On click, forwards the typed password and, only when no user phrase is saved, the effective user
 * phrase to the fragment's credentials listener.
 */
package app.startup2

import android.view.View
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.app.main.view.CredentialsNoInputFragment

class LoginSubmitClickListener(private val fragment: CredentialsNoInputFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val listener = fragment.credentialsListener
        // Without a listener the click does nothing; binding!! throws if the view binding is
        // already null.
        if (listener != null) {
            val binding = fragment.binding!!
            val editText = binding.passwordText
            val password = editText?.text?.toString()
            val shared = view.context?.let { AppPreferences(it) }
            val userPhrase = shared?.takeUnless { it.isUserPhraseSaved() }?.getEffectiveUserPhrase()
            listener.onCredentials(password, userPhrase, null)
        }
    }
}
