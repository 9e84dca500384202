/*
 * Passes the user name, password and group from a login view on to
 * LoginFragment.validateAndConnect for the held fragment.
 */
package com.norvivex.flex.app.main.view

class CredentialsForwarder(private val presenter: LoginFragment) : LoginView.CredentialsListener {

    override fun onCredentials(userName: String?, password: String?, group: String?) {
        LoginFragment.validateAndConnect(presenter, userName, password, group)
    }
}
