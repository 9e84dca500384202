package app.chat8

import android.content.Context
import app.feature.ItemAction
import app.logout.LogoutDrawerItem

/** Hands a drawer entry's click back to its host: the logout entry logs out (or asks first). */
class ForwardingHandler(private val host: Any) : ItemAction {
    override fun perform(context: Context) {
        (host as LogoutDrawerItem).logoutPresenter.logoutOrPrompt()
    }
}
