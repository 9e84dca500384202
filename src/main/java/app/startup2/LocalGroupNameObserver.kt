/*
 * On each emitted local group name, logs and redraws the credentials with the stored username, a
 * fake password and that group. A null emission throws NullPointerException.
 */
package app.startup2

import androidx.lifecycle.Observer
import com.norvivex.flex.app.main.view.LoginFragment
import app.log.AppLogger

class LocalGroupNameObserver(private val fragment: LoginFragment) : Observer<String?> {
    override fun onChanged(localGroupName: String?) {
        AppLogger.v(message = UpdateLocalGroupNameLog)
        fragment.showCredentials(username = fragment.viewModel.settings.username, showFakePassword = true, localGroupEnabled = fragment.viewModel.settings.isLocalMode(),
            localGroup = localGroupName!!)
    }
}
