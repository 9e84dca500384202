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
              // Move to the next preset, staying on the last one
              val nextIndex = (viewModel.presets.indexOf(viewModel.selectedPreset.value) + 1)
                  .coerceAtMost(viewModel.presets.lastIndex)
              viewModel.selectedPreset.value = viewModel.presets[nextIndex]
              // Cannot be null here, since it was just set from the list.
              val preset = viewModel.selectedPreset.value!!
              // config must already hold a value. Only mode and the min/max bounds are replaced
              // from the preset.
              viewModel.config.value = viewModel.config.value!!.copy(
                  mode = preset.mode, minValue = preset.minValue, maxValue = preset.maxValue
              )
          }
       }
    }
}
