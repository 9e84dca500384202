/*
 * Handles a map click for the pre-deployment placement view model, bound as a function reference
 * to onMapClick on its receiver. With no selection, a click on a known beacon selects it, and any
 * other click starts a new placement for the last not-deployed beacon at the clicked point. With a
 * selection that is not PLACED, the click moves it to the clicked point and level; a PLACED
 * selection stays where it is. Every path ends with updateAvailableActions.
 */
package beacon.placement

import androidx.lifecycle.MutableLiveData
import app.beacon.FixedBeacon
import app.beacon.FixedBeaconLevelWrapper
import app.beacon3.BeaconMapClickResult
import app.beacon3.BeaconPlacementViewModel
import app.beacon3.MapClickLogMessage
import app.geo.toCoordinate
import app.log.AppLogger
import app.placement.PlacementConstants
import app.placement.UiMessage
import com.norvivex.flex.ctech.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 with the owner as the bound receiver; invoke casts that receiver back to
 * BeaconPlacementViewModel, so any other owner type throws.
 */
class MapClickHandler2(
    owner: Any
) : FunctionReferenceImpl(
    1,
    owner,
    BeaconPlacementViewModel::class.java,
    "onMapClick",
    "onMapClick(Lcom/norvivex/flex/features/beacon_placement/predeployment/presentation/BeaconPlacementPreDeploymentMapClickResult;)V",
    0
), Function1<BeaconMapClickResult, Any?> {

    override fun invoke(event: BeaconMapClickResult) {
        val beaconFound: Boolean
        val viewModel = this.receiver as BeaconPlacementViewModel
        AppLogger.warning(MapClickLogMessage(event, viewModel))
        val beaconId: String = event.beaconId
        val selectedBeacon = viewModel.selectedBeacon
        // True only when nothing is selected and the click carries a beacon id. While a beacon is
        // selected, clicked beacon ids are ignored and the click goes to the move branch.
        val beaconMoved = selectedBeacon == PlacementConstants.EMPTY && event.beaconId != ""
        val allBeacons = viewModel.allBeacons.value
        var foundBeacon: FixedBeacon? = null
        val beaconClicked = if (!beaconMoved) null else beaconId
        // Linear search of allBeacons by id; a null list or no match leaves foundBeacon null.
        if (beaconClicked != null && allBeacons != null) {
            val iterator = allBeacons.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    foundBeacon = null
                    break
                }
                val next = iterator.next()
                if (next.id == event.beaconId) {
                    foundBeacon = next
                    break
                }
            }
        }
        val existingNotDeployedBeacon = foundBeacon
        if (existingNotDeployedBeacon != null) {
            beaconFound = true
        } else {
            beaconFound = false
        }
        if (beaconFound) {
            val currentLevel = viewModel.currentThreshold.value
            // Switches the shown level to the beacon's level first; for example, with current
            // level id 2 and beacon level 5, findThresholdByValue(5) is set.
            if (currentLevel == null || currentLevel.id != existingNotDeployedBeacon!!.level) {
                viewModel.currentThreshold.setValue(
                    viewModel.findThresholdByValue(
                        existingNotDeployedBeacon!!.level
                    )
                )
            }
            viewModel.selectBeacon(existingNotDeployedBeacon!!)
        } else {
            val currentSelection = viewModel.selectedBeacon
            if (currentSelection == PlacementConstants.EMPTY) {
                var isDeployed = true
                // With no not-deployed beacons left, an error message is posted and no new
                // placement is created.
                if (viewModel.beaconsNotDeployed.isEmpty()) {
                    isDeployed = false
                    viewModel.messageSubject.onNext(
                        UiMessage(R.string.beacon_placement_pre_deployment_error_no_not_deployed_beacons)
                    )
                }
                if (isDeployed) {
                    val currentLevel = viewModel.currentThreshold.value
                    // The level switches only if the clicked level name resolves to a level other
                    // than FixedBeaconLevelWrapper.EMPTY; an unknown name keeps the current level.
                    if (currentLevel?.name != event.levelName) {
                        val clickedLevel = viewModel.findThresholdByName(
                            event.levelName
                        )
                        if (clickedLevel != FixedBeaconLevelWrapper.EMPTY) {
                            viewModel.currentThreshold.setValue(clickedLevel)
                        }
                    }
                    (viewModel.focusedBeacon as MutableLiveData<FixedBeacon?>).setValue(
                        viewModel.beaconsNotDeployed.last()
                    )
                    // The last entry of beaconsNotDeployed becomes the focused beacon and supplies
                    // the id, name and note for the new placement.
                    val focusedBeacon = viewModel.focusedBeacon.value!!
                    val id = focusedBeacon.id
                    // Throws if currentThreshold is still null, which can happen when it was null
                    // and the clicked level name was not found.
                    val level = viewModel.currentThreshold.value!!
                    // The new beacon takes the clicked coordinates and the current level's id,
                    // with status NOT_DEPLOYED.
                    viewModel.selectedBeaconData.setValue(
                        FixedBeacon(
                            id = id,
                            level = level.id,
                            position = FixedBeacon.GpsPosition(
                                event.latitude.toCoordinate(),
                                event.longitude.toCoordinate()
                            ),
                            name = focusedBeacon.name,
                            note = focusedBeacon.note,
                            placedStatus = FixedBeacon.PlacedStatus.NOT_DEPLOYED,
                        )
                    )
                }
            } else {
                // Only a selection that is not yet PLACED can be moved by a click.
                val deployedBeacon = viewModel.selectedBeacon.placedStatus ==
                        FixedBeacon.PlacedStatus.PLACED
                if (!deployedBeacon) {
                    val findThresholdByName = viewModel.findThresholdByName(event.levelName)
                        .takeUnless { fixedBeaconLevelWrapper ->
                            fixedBeaconLevelWrapper == FixedBeaconLevelWrapper.EMPTY
                        }
                    val fixedBeaconLevelWrapper = findThresholdByName
                    // The level comes from the clicked level name, or stays the beacon's own level
                    // when the name maps to FixedBeaconLevelWrapper.EMPTY; for example, a beacon
                    // on level 4 clicked under an unknown name keeps level 4 and gets the new
                    // coordinates.
                    val level = fixedBeaconLevelWrapper?.id ?: viewModel.selectedBeacon.level
                    val movedBeacon = viewModel.selectedBeacon.copy(
                        level = level,
                        position = FixedBeacon.GpsPosition(
                            event.latitude.toCoordinate(),
                            event.longitude.toCoordinate()
                        )
                    )
                    // Changes the shown level only when the name resolved to a real level that
                    // differs from the current one.
                    if (viewModel.currentThreshold.value != fixedBeaconLevelWrapper
                        && fixedBeaconLevelWrapper != null
                    ) {
                        viewModel.currentThreshold.setValue(fixedBeaconLevelWrapper)
                    }
                    viewModel.selectedBeaconData.setValue(movedBeacon)
                }
            }
        }
        // Runs on every path, including clicks that changed nothing.
        viewModel.updateAvailableActions()
    }
}
