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
              // Move to the next beacon not yet deployed, staying on the last one
              val nextIndex = (viewModel.beaconsNotDeployed.indexOf(viewModel.focusedBeacon.value) + 1)
                  .coerceAtMost(viewModel.beaconsNotDeployed.lastIndex)
              viewModel.focusedBeacon.value = viewModel.beaconsNotDeployed[nextIndex]
              // Cannot be null here, since it was just set from the list.
              val preset = viewModel.focusedBeacon.value!!
              // The displayed beacon must already hold a value. Only its id and position are
              // replaced from the next one.
              viewModel.selectedBeaconData.value = viewModel.selectedBeaconData.value!!.copy(
                  id = preset.id, position = preset.position
              )
          }
       }
    }
}
