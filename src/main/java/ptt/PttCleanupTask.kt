package ptt

import com.norvivex.flex.features.reset_password.ResetPasswordActivity
import io.reactivex.functions.Action

/**
 * Runs when the password change's result stream ends (the feature completes it when cleared): a
 * request still running (-2) then gets no reply, so the form shows the network error (-3).
 */
class PttCleanupTask(private val activity: ResetPasswordActivity) : Action {
    override fun run() {
        if (ResetPasswordActivity.lastResult == -2) {
            activity.setLastResult(-3)
        }
    }
}
