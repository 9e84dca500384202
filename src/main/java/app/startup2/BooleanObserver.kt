/*
 * Passes each observed Boolean to the login fragment to show or hide its progress bar.
 */
package app.startup2

import androidx.lifecycle.Observer
import com.norvivex.flex.app.main.view.LoginFragment

class BooleanObserver(val ctx: LoginFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        ctx.showProgressBar(it)
    }
}
