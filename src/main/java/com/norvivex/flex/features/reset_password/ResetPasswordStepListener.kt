/*
 * Callback that forwards each received Int unchanged to the activity's setLastResult.
 */
package com.norvivex.flex.features.reset_password

class ResetPasswordStepListener(private val activity: ResetPasswordActivity) :
    (Int) -> Unit {
    override fun invoke(data: Int) {
        activity.setLastResult(data)
    }
}
