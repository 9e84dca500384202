package app.startup2

import androidx.lifecycle.Observer
import app.log.AppLogger
import com.norvivex.flex.app.main.view.LoginFragment

// Shows the observed error string resource, or clears the error when there is none.
class NullableIntObserver(private val fragment: LoginFragment) : Observer<Int?> {
    /**
     * A null id hides the error. Any non-null id, including zero, is shown.
     */
    override fun onChanged(o: Int?) {
        val it = o
        AppLogger.verbose(LoginFragment.ErrorChangedLog(it))
        it?.let { errorStringResId ->
            AppLogger.verbose(ShowErrorTag)
            // If credentialsFragment is null, nothing is shown and the error is not cleared
            // either.
            fragment.getCredentialsFragment()?.showError(errorStringResId)
            // Always non-null, so the error is cleared only for a null id.
            Unit
        } ?: run {
            AppLogger.verbose(HideErrorLog)
            fragment.getCredentialsFragment()?.clearError()
        }
    }
}
