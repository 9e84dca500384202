/*
 * Handles two menu buttons by kind: 0 opens the about screen from the login fragment, and any
 * other value advances the beacon placement selection. A fragment of the wrong class throws
 * ClassCastException.
 */
package app.startup2

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.log.AppLogger
import app.beacon3.OnNextClick
import beacon.placement.BeaconPlacementFragment
import com.norvivex.flex.app.main.view.LoginFragment
import com.norvivex.flex.features.about.AboutActivity

class MenuClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
       when(kind) {
           0 -> (fragment as LoginFragment).let { it.startActivity(Intent(it.requireContext(), AboutActivity::class.java)) }
          else -> {
              val viewModel = (fragment as BeaconPlacementFragment).viewModel
              AppLogger.v(message = OnNextClick)
              // Move to the next beacon, staying on the last one; it becomes the edited one
              val beacons = viewModel.beacons.value.orEmpty()
              // Without this return an empty list would give lastIndex -1 and index out of bounds.
              if (beacons.isEmpty()) return
              // If the current beacon is not in the list, indexOf gives -1, so the first beacon is
              // picked; with 3 beacons and current at 2, 3 is capped to 2.
              val nextIndex = (beacons.indexOf(viewModel.currentBeacon()) + 1)
                  .coerceAtMost(beacons.lastIndex)
              viewModel.selectBeaconById(beacons[nextIndex].id)
          }
       }
    }
}
