package app.startup2

import com.norvivex.flex.app.main.view.MainDrawerActivity

/**
 * Refreshes the activity's options menu when a new value arrives.
 */
class OptionsMenuRefresher(
    val activity: MainDrawerActivity
) : Function1<Int?, Unit> {
    override fun invoke(value: Int?) {
        // The value, null included, is ignored; every emission redraws the menu.
        activity.invalidateOptionsMenu()
    }
}
