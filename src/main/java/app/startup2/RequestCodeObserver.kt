/*
 * Logs each observed code, then replays it to the login fragment as a RESULT_OK result with no
 * data; a null code throws NullPointerException.
 */
package app.startup2

import android.app.Activity
import androidx.lifecycle.Observer
import app.log.AppLogger
import com.norvivex.flex.app.main.view.LoginFragment

// Forwards the observed request code to onActivityResult.
class RequestCodeObserver(private val fragment: LoginFragment) : Observer<Int?> {
    override fun onChanged(o: Int?) {
        AppLogger.verbose(SetupNavigationCodeLogger(o))
        fragment.onActivityResult(o!!, Activity.RESULT_OK, null)
    }
}
