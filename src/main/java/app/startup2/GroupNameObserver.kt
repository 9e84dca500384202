/*
 * On each emitted name, logs and redraws the credentials with that name as username, a fake
 * password, and the local mode and group from settings.
 */
package app.startup2

import androidx.lifecycle.Observer
import com.norvivex.flex.app.main.view.LoginFragment
import app.log.AppLogger

class GroupNameObserver(private val fragment: LoginFragment) : Observer<String?> {
    override fun onChanged(name: String?) {
        AppLogger.v(message = UpdateUserNameLogName)
        fragment.showCredentials(username = name, showFakePassword = true, localGroupEnabled = fragment.viewModel.settings.isLocalMode(),
            localGroup = fragment.viewModel.settings.group)
    }
}
