/*
 * A single click listener whose [sgn] picks the action and the type [target] is cast to. The
 * actions are: opening search, going back, finishing a screen, running a plain lambda, or
 * validating and submitting a password change. The password path reads three inputs and rejects
 * them in a fixed order with codes 13, 14 and 15 through setLastResult. It submits only when every
 * check passes.
 */
package androidx.navigation.dynamicfeatures.fragment.ui

import android.view.View
import channelfilter.ChannelFilterFragment
import com.norvivex.flex.features.about.AboutActivity
import com.norvivex.flex.features.chat.presentation.multi_send_message.MultiSendMessageFragment
import com.norvivex.flex.features.reset_password.ResetPasswordActivity
import com.norvivex.flex.features.reset_password.ResetPasswordActivity.SubmitPasswordChange
import com.norvivex.flex.features.volume_control.VolumeControlActivity
import app.util.KeyboardUtils

/**
 * Click listener bound to [target]; [sgn] selects which handler runs.
 */
class ClickDispatcher(val target: Any, val sgn: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (sgn) {
            3 -> {
                with(target as ChannelFilterFragment) {
                    // Sets the flag that CallbackAdapter.onClose clears, then refreshes the
                    // decoration to match it.
                    searchViewActive = true
                    toggleSearchDecorationVisibility()
                }
            }
            2 -> {
                (target as MultiSendMessageFragment).requireActivity().onBackPressed()
            }
            4 -> {
                with(target as ResetPasswordActivity) {
                    KeyboardUtils.hide(this, true)
                    // The keyboard is always hidden first; after a successful change (lastResult 0)
                    // the screen closes without reading or checking input.
                    if (ResetPasswordActivity.lastResult == 0) {
                        finish()
                        return
                    }

                    val password = binding.passwordInput.text.toString()
                    val repeatedNewPassword = binding.repeatedNewPasswordInput.text.toString()
                    val newPassword = binding.newPasswordInput.text.toString()

                    // Mismatch is checked first, so "Abc1!" against "Abc1?" yields 13 before any
                    // length rule runs.
                    if (repeatedNewPassword != newPassword) {
                        return setLastResult(13)
                    }

                    // The length rules apply only when useHash is set. An empty value skips this
                    // check but then fails the pattern below.
                    if (useHash && repeatedNewPassword.length in 1..7) {
                        return setLastResult(14)
                    }

                    // The pattern needs at least eight non-space characters, including a digit, a
                    // lowercase letter, an uppercase letter and one of @!#$%&+=. "abcdefgh" gives
                    // 15, while "Abcdef1!" passes.
                    if (useHash && !repeatedNewPassword.matches(
                            Regex("\\A(?=\\S*?[0-9])(?=\\S*?[a-z])(?=\\S*?[A-Z])(?=\\S*?[@!#\$%&+=])\\S{8,}\\z")
                        )
                    ) {
                        return setLastResult(15)
                    }

                    // At this point the repeated and new passwords are equal, so the repeated one
                    // is sent along with the current password.
                    featureRelay.whenEnabled(
                        SubmitPasswordChange(
                            this,
                            repeatedNewPassword,
                            password
                        )
                    )
                }
            }
            0 -> {
                (target as () -> Unit).invoke()
            }
            1 -> {
                (target as AboutActivity).finish()
            }
            else -> {
                (target as VolumeControlActivity).onBackPressed()
            }
        }
    }
}
