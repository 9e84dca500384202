package app.beacons.placement

import android.view.View
import android.widget.AdapterView
import app.log.AppLogger
import com.norvivex.flex.features.beacon_placement.presentation.LevelSelectionLog

/**
 * Level Spinner: applies the selected level to the current beacon.
 */
class LevelSpinnerListener(val controller: BeaconPlacementFragment) : AdapterView.OnItemSelectedListener {

    /**
     * This returns early when the item is not a String or parent is null.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // 1. Cast the selected item back to a String name
        val selectedItemName = parent?.getItemAtPosition(position) as? String ?: return

        // 2. Query the loaded level set directly from the ViewModel's live cache
        val viewModel = controller.viewModel
        val levels = viewModel.levels.value
        // A name that is not found, or levels that have not loaded yet, give level id 0.
        val newLevelId = levels?.find { it.name == selectedItemName }?.id ?: 0

        AppLogger.verbose(LevelSelectionLog(selectedItemName, newLevelId))

        // 3. Mutate the state only if the ID actually changed from the current state
        val currentBeacon = viewModel.currentBeacon()
        // When the id is unchanged nothing is updated or persisted, so reselecting the same level
        // writes nothing.
        if (currentBeacon.level != newLevelId) {
            val updatedBeacon = currentBeacon.copy(level = newLevelId)

            viewModel.updateBeacon(updatedBeacon)
            viewModel.persistChanges()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
