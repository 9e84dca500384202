/*
 * Logs each one-shot event it observes and opens the login fragment's permissions screen with the
 * Int it carries, only when consume returns a value.
 */
package app.startup2

import androidx.lifecycle.Observer
import app.event.OneShotEvent
import app.log.AppLogger
import com.norvivex.flex.app.main.view.LoginFragment

class ActionTitleObserver(val ctx: LoginFragment) : Observer<OneShotEvent<Int>> {
    override fun onChanged(event: OneShotEvent<Int>) {
        AppLogger.verbose(with(ctx) { event.LogCheckPermissionsHandled() })
        event.consume()?.let {
            ctx.startPermissionsActivity(it)
        }
    }
}
