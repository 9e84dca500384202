/*
 * Forwards the shortcut feature's entry to the drawer view model; a null shortcut throws
 * NullPointerException.
 */
package app.startup2

import com.norvivex.flex.app.main.view.MainDrawerActivity
import kg.ShortcutFeature

class AccountDrawerNavigationHandler(private val activity: MainDrawerActivity) : (ShortcutFeature) -> Unit {
    override fun invoke(feature: ShortcutFeature) {
        activity.viewModel2
            .handleAction(feature.shortcut!!, false)
    }
}
