/*
 * On a long press, this passes a new StopEmergencyHandler to the fragment view model's
 * featureHelper through whenEnabled, then returns true to consume the press.
 */
package emergency2

import android.view.View
import com.norvivex.flex.features.emergency.view.EmergencyRedFragment

internal class RedFragmentLongClickListener(private val fragment: EmergencyRedFragment) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        fragment.viewModel.featureHelper.whenEnabled(StopEmergencyHandler())
        return true
    }
}
