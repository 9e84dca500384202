package app.startup2

import androidx.lifecycle.Observer
import app.event.OneShotEvent
import com.norvivex.flex.app.main.view.LoginFragment

/**
 * Refreshes the credentials fragment when the event still has content.
 */
class ResultObserver(
    val fragment: LoginFragment
) : Observer<OneShotEvent<Unit>?> {
    override fun onChanged(result: OneShotEvent<Unit>?) {
        // A null event throws here; refresh runs only when consume() yields non-null.
        if (result!!.consume() != null) {
            fragment.getCredentialsFragment()?.refresh()
        }
    }
}
