/*
 * Declares what a login screen offers its presenter: progress, stored credentials, errors,
 * interactivity and text size, plus a callback type that delivers the entered user name, password
 * and group.
 */
package com.norvivex.flex.app.main.view

import androidx.annotation.StringRes

interface LoginView {

    fun setProgress(value: Int)

    fun showCredentials(username: String?, passwordHashed: Boolean, groupLocked: Boolean, localGroup: String, overwrite: Boolean = false)

    fun setTextSize(sp: Float)

    fun showError(@StringRes stringRes: Int)

    fun clearError()

    /** Only the input screen has a password field to empty. */
    fun clearPassword() {}

    fun setInteractive(interactive: Boolean)

    fun interface CredentialsListener {
        fun onCredentials(userName: String?, password: String?, group: String?)
    }
}
