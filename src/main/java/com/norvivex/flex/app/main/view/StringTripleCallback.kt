/*
 * Adapts a three-string lambda to LoginView.CredentialsListener, passing username, group and
 * password in that order.
 */
package com.norvivex.flex.app.main.view

class StringTripleCallback(val callback: (String?, String?, String?) -> Unit) :
    LoginView.CredentialsListener {

    override fun onCredentials(username: String?, group: String?, password: String?) {
        callback.invoke(username, group, password)
    }
}
