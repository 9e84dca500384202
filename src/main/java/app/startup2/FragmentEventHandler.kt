package app.startup2

import app.userprofile.FragmentEvent
import app.userprofile.UserProfilesModel
import com.norvivex.flex.app.main.view.NavigationDrawerFragment

// Passes the drawer fragment to the event model's profile cache.
class FragmentEventHandler(private val fragment: NavigationDrawerFragment) :
    Function1<FragmentEvent, Unit> {
    /**
     * The cast throws for any other model type. A null profileCache does nothing.
     */
    override fun invoke(event: FragmentEvent) {
        (event.model as UserProfilesModel).profileCache?.unbindView(fragment)
        return
    }
}
