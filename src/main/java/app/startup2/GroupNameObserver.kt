package app.startup2

import androidx.lifecycle.Observer
import com.norvivex.flex.app.main.view.LoginFragment
import app.log.AppLogger

class GroupNameObserver(private val fragment: LoginFragment) : Observer<String> {
    override fun onChanged(name: String?) {
        AppLogger.v(message = UpdateUserNameLog)
        // A null name is passed through as the username; the group comes from settings.
        fragment.showCredentials(username = name, validated = true, isLocalMode = fragment.viewModel.settings.isLocalMode(),
            fragment.viewModel.settings.group)
    }
}
