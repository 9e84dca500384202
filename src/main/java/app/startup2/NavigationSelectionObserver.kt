/*
 * Logs each observed position and passes it to the credentials fragment as its progress; a null
 * value throws NullPointerException.
 */
package app.startup2

import androidx.lifecycle.Observer
import app.log.AppLogger
import com.norvivex.flex.app.main.view.LoginFragment

class NavigationSelectionObserver(private val fragment: LoginFragment) : Observer<Int?> {
    override fun onChanged(o: Int?) {
        val position = o!!
        AppLogger.verbose(PositionSelectedLog(position))
        fragment.getCredentialsFragment()?.setProgress(position)
    }
}
