/*
 * Logs each one-shot event it observes and, when consume returns a value, finishes the login
 * fragment's activity along with the activities below it that share its affinity.
 */
package app.startup2

import androidx.lifecycle.Observer
import app.event.OneShotEvent
import app.log.AppLogger
import com.norvivex.flex.app.main.view.LoginFragment

class FinishAffinityObserver(val ctx: LoginFragment) : Observer<OneShotEvent<Unit>> {
    override fun onChanged(event: OneShotEvent<Unit>) {
        AppLogger.verbose(with(ctx) { event.LogFinishActivity() })
        event.consume()?.let {
            ctx.requireActivity().finishAffinity()
        }
    }
}
