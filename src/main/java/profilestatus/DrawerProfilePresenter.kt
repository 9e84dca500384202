package profilestatus

import app.feature.MenuEntry
import userprofile2.UserProfileCallbacks

/**
 * Contract for the drawer's profile presenter. A view is bound and unbound, and menu entries are
 * passed in through dispatchAction.
 */
interface DrawerProfilePresenter {
    /**
     * Binds the view that should handle actions and events.
     * @param view The view to bind.
     */
    fun bindView(view: UserProfileCallbacks)

    /**
     * Unbinds the given view.
     * @param view The view to unbind.
     */
    fun unbindView(view: UserProfileCallbacks)

    /**
     * Dispatches some action that should be performed.
     * @param action The action that should be performed.
     */
    fun dispatchAction(action: MenuEntry)
}
