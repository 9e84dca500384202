package startup

import android.view.View
import app.feature.FeatureHelper
import app.userprofile.FragmentEvent
import com.norvivex.flex.app.main.view.MainActivity

/**
 * A click on the drawer's profile status opens the profile screen, the entry of the profile
 * feature, in the main screen.
 */
object ProfileStatusClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        FeatureHelper(FragmentEvent::class.java).whenEnabled { feature ->
            feature.menuEntry?.let { (v.context as? MainActivity)?.navigateTo(it, false) }
        }
    }
}
