/*
 * Adapts a three-argument callback to LoginFragment.validateAndConnect, passing the held fragment
 * as its first argument.
 */
package app.startup2

import com.norvivex.flex.app.main.view.LoginFragment

class SignInClickReference(private val receiver: LoginFragment) :
    (String?, String?, String?) -> Unit {
    override fun invoke(login: String?, password: String?, userPhrase: String?) {
        LoginFragment.validateAndConnect(receiver, login, password, userPhrase)
    }
}
