package location

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.norvivex.flex.app.permissions.DisclosureLauncher

/** While features use the position, the activity offers the location disclosure (once, see DisclosureLauncher). */
class LocationStateObserver(private val activity: AppCompatActivity) : Observer<List<Int>> {
    override fun onChanged(value: List<Int>) {
        if (value.isNotEmpty()) DisclosureLauncher(activity).invoke()
    }
}
