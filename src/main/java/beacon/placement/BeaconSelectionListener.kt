/*
 * Reacts to a level chosen in a spinner. The chosen String label is matched against the view
 * model's thresholds by toLabel(), and the matching id becomes the current threshold. The selected
 * beacon is moved to that level when its level differs. Items that are not Strings are ignored.
 */
package beacon.placement

import android.view.View
import android.widget.AdapterView
import app.beacon.FixedBeaconLevelWrapper
import app.beacon3.LevelLogLambda
import app.log.AppLogger
import app.placement.PlacementConstants

class BeaconSelectionListener(val owner: BeaconPlacementFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        rowId: Long
    ) {
        val item = parent?.getItemAtPosition(position)
        var activity: String? = null
        if (item is String) {
            activity = item
        }

        if (activity != null) {
            val fragment = owner
            val viewModel = fragment.viewModel
            val treeSet = viewModel.thresholds.value
            var fixedBeaconLevelWrapper: FixedBeaconLevelWrapper? = null
            if (treeSet != null) {
                // Linear search for the first wrapper whose label equals the chosen text.
                val iterator = treeSet.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.toLabel() == activity) {
                        fixedBeaconLevelWrapper = next
                        break
                    }
                }
            }
            // Falls back to 0 when thresholds is null or no label matches.
            val id = fixedBeaconLevelWrapper?.id ?: 0

            AppLogger.verbose(LevelLogLambda(activity, id))
            val findThresholdByValue = viewModel.findThresholdByValue(id)
            // Compared first, so currentThreshold.m runs only when the value really changes.
            if (viewModel.currentThreshold.value != findThresholdByValue) {
                viewModel.currentThreshold.m(findThresholdByValue)
            }
            // The !! throws if selectedBeaconData has no value yet.
            val selectedBeacon = viewModel.selectedBeaconData.value!!
            // Example: the selected beacon is on level 1 and the chosen label's id is 3, so a copy
            // with level 3 is stored and the actions are recomputed. The EMPTY placeholder is
            // never given a level.
            if (selectedBeacon != PlacementConstants.EMPTY && selectedBeacon.level != id) {
                viewModel.selectedBeaconData.m(selectedBeacon.copy(level = id))
                viewModel.updateAvailableActions()
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
