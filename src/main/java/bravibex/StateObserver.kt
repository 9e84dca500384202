/*
 * Decides on each selection change whether the level switcher is visible and which level it shows.
 * It reads the view model's current selection and camera rather than the passed state.
 */
package bravibex

import androidx.lifecycle.Observer
import app.log.AppLogger

class StateObserver(private val owner: BraviBexViewModel) : Observer<BraviBexViewModel.BraviBexState> {
    override fun onChanged(newState: BraviBexViewModel.BraviBexState) {
        AppLogger.info { "onStateChanged: _selectedState=${owner.selectedState.value} cameraPosition=${owner.cameraPositions.value}" }
        val state = owner.selectedState.value
        // Here the switcher may show when no dim zoom is set or the camera zoom exceeds it; a
        // missing camera counts as zoom 0. For example, dim zoom 17 at zoom 16.5 hides it.
        if (state?.shouldQueryVisibleBuildings == true) {
            // visible when no dim zoom is set or the camera is zoomed in beyond it
            val shouldQueryVisibleBuildings = owner.selectedState.value?.backgroundDimMinZoom == 0.0
                    || (owner.cameraPositions.value?.zoom ?: 0.0) > (owner.selectedState.value?.backgroundDimMinZoom ?: 0.0)
            if (shouldQueryVisibleBuildings) {
                owner.notifyLevelSwitcher { visible ->
                    owner.updateLevelSwitcher(visible, owner.getSelectedLevel())
                }
            } else {
                owner.updateLevelSwitcher(false, owner.getSelectedLevel())
            }
        } else {
            // Otherwise it shows only for non-default states and stays hidden for null.
            val shouldBeVisible = state?.isDefault() == false
            owner.updateLevelSwitcher(
                shouldBeVisible,
                owner.getSelectedLevel()
            )
        }
    }
}
