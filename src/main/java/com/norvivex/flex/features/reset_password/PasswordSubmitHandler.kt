/*
 * Runs when the password-change result stream is subscribed: it sets the shared lastResult to -2
 * and refreshes the form, then sends the old and new passwords through the activity's feature
 * relay, hashing both first when useHash is set.
 */
package com.norvivex.flex.features.reset_password

import app.core.PasswordHasher
import app.disposables.Disposable
import features.resetpassword.ResetPasswordSubmitAction

class PasswordSubmitHandler(
    private val activity: ResetPasswordActivity,
    private val oldPassword: String,
    private val newPassword: String,
) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        if (activity.useHash) {
            val hashOld = PasswordHasher.hash(oldPassword)
            val hashNew = PasswordHasher.hash(newPassword)
            // Setting -2 before refreshView shows the progress bar and disables the form before
            // the action goes out.
            ResetPasswordActivity.lastResult = -2
            activity.refreshView()
            activity.featureRelay.whenEnabled(ResetPasswordSubmitAction(hashOld, hashNew))
            return
        }
        ResetPasswordActivity.lastResult = -2
        activity.refreshView()
        activity.featureRelay.whenEnabled(ResetPasswordSubmitAction(oldPassword, newPassword))
    }

}
