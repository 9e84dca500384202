/*
 * Merges an ImportResult into the view model's not-deployed list and then publishes a success
 * message with importedCount and the number of beacons received.
 */
package app.beacon3

import com.norvivex.flex.ctech.R
import importer.ImportResult
import app.schema.UiMessage

class MergeImportedBeacons(
    private val viewModel: BeaconPlacementViewModel,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) { (p0 as ImportResult).let { (importedCount, beacons) ->
        val deployedIds = viewModel.beaconsNotDeployed.map { it.id }.toHashSet()
        // Beacons whose id is already in beaconsNotDeployed are skipped: with ids 1 and 2 listed
        // and 2, 3 imported, only 3 is added.
        val newBeacons = beacons.filterNot { it.id in deployedIds }
        viewModel.beaconsNotDeployed.addAll(newBeacons)
        // Sorting after addAll keeps the merged list in beaconComparator order.
        viewModel.beaconsNotDeployed.sortWith(viewModel.beaconComparator)
        viewModel.messageSubject.onNext(
            UiMessage(
                R.string.beacon_placement_pre_deployment_import_success,
                arrayOf(importedCount.toString(), beacons.size.toString()),
            ),
        )
        viewModel.focusedBeacon.value = viewModel.focusedBeacon.value
    }
    }
}
