/*
 * Saves the user's logging choice, clears the ask flag, reconfigures crash logging from stored
 * preferences, then resets the permission flags.
 */
package app.startup2

import com.norvivex.flex.AppPreferences
import com.norvivex.flex.app.main.view.LoginFragment
import app.log.CrashLog

class AllowLogToggle(private val fragment: LoginFragment) : (Boolean) -> Unit {
    override fun invoke(allowLog: Boolean) {
            val prefs = fragment.viewModel.settings.getPreferences(fragment.requireActivity())
            prefs.edit().putBoolean("prefs_allow_log_ask", false)
                .putBoolean("prefs_allow_log", allowLog)
                .apply()
            // This runs after the preferences are written, so isLogAllowed is read after the new
            // choice has been saved.
            CrashLog.configure(fragment.requireActivity(), AppPreferences(fragment.requireActivity()).isLogAllowed(), null, null, null)
            fragment.viewModel.permissionFlags.value = null
    }
}
