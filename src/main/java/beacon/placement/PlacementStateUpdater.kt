/*
 * Pushes one BeaconPlacementUiState onto the fragment's views. It updates the importing card and
 * options menu, the action and level adapters, the level spinner, the layer manager's level
 * filter, the selected-beacon panel and buttons, the map camera and which inputs are editable. The
 * spinner, menu, name and notes are written only when their value differs. Latitude and longitude
 * are rewritten on every state.
 */
package beacon.placement

import app.beacon.FixedBeacon
import app.beacon3.BeaconPlacementUiState
import app.log.AppLogger
import app.util.makeGone
import app.util.makeVisible
import placement.PlacementConstants

/**
 * Applies a [BeaconPlacementUiState] to the views of [BeaconPlacementFragment].
 */
class PlacementStateUpdater(
    private val fragment: BeaconPlacementFragment
) : (BeaconPlacementUiState) -> Unit {

    override fun invoke(uiState: BeaconPlacementUiState) {
        AppLogger.atWarning {
            "observeState: uiState=$uiState"
        }

        // Importing state.
        val importing = uiState.importingInProgress
        val importEnabled = uiState.importButtonEnabled
        AppLogger.atWarning(ImportingStateLog(importing, importEnabled))

        // The !! requires the binding to be set whenever a state arrives; otherwise it throws
        // NullPointerException.
        val binding = fragment.binding!!

        if (importing) {
            binding.cvBeaconPlacementImportingCard.makeVisible()
        } else {
            binding.cvBeaconPlacementImportingCard.makeGone()
        }
        // The menu is rebuilt only when the import flag flips. If c1() returns null, the flag is
        // still stored but the rebuild is skipped.
        if (fragment.importEnabled != importEnabled) {
            fragment.importEnabled = importEnabled
            fragment.c1()?.invalidateOptionsMenu()
        }

        fragment.beaconAdapter?.submitActions(uiState.availableActions)
        // The level list is cleared and refilled on every state, before the spinner position is
        // looked up in it.
        fragment.unitsAdapter?.clear()
        fragment.unitsAdapter?.addAll(uiState.availableLevels)

        val levelsAdapter = fragment.unitsAdapter

        val selectedLevel = binding.spBeaconPlacementLevel.selectedItem as? String
        val targetLevel = uiState.selectedLevel.displayName()
        // Levels are compared by display name. If the adapter is null, -1 is passed to
        // setSelection.
        if (selectedLevel != targetLevel) {
            val spinnerPosition = levelsAdapter?.getPosition(targetLevel) ?: -1
            binding.spBeaconPlacementLevel.setSelection(spinnerPosition)
        }

        fragment.screenName?.let { layerManager ->
            val levelName = uiState.selectedLevel.name
            // sourceId gets the level's name, not its display name, because MapClickHandler
            // compares it with the level_name property of overlay lines.
            layerManager.sourceId = levelName
            // Keep the overlay filtered to the selected level.
            val overlay = layerManager.overlay
            overlay.levelName = levelName
            overlay.refresh()
        }

        // Selected beacon.
        val selectedBeacon = uiState.selectedBeacon
        // The not-placed notice is shown whenever the selected beacon's position fails isValid.
        if (selectedBeacon.position.isValid()) {
            binding.tvBeaconPlacementSelectedBeaconNotPlaced.makeGone()
        } else {
            binding.tvBeaconPlacementSelectedBeaconNotPlaced.makeVisible()
        }

        // Previous/next beacon
        val previousEnabled = uiState.previousEnabled
        val nextEnabled = uiState.nextEnabled
        AppLogger.atWarning(SelectedBeaconLog(selectedBeacon, previousEnabled, nextEnabled))

        // "name" field.
        if (selectedBeacon == PlacementConstants.INVALID_BEACON) {
            // For INVALID_BEACON the panel is hidden, and its fields and the previous and next
            // buttons keep whatever they last showed.
            binding.clBeaconPlacementSelectedRoot.makeGone()
        } else {
            binding.clBeaconPlacementSelectedRoot.makeVisible()
            val beaconName = selectedBeacon.displayName()
            // The text is compared first, so a state that repeats what the field already shows
            // leaves it untouched. Focus is requested before the text is written.
            if (binding.etBeaconPlacementName.text.toString() != beaconName) {
                binding.etBeaconPlacementName.requestFocus()
                binding.etBeaconPlacementName.setText(beaconName)
            }

            // "notes" field.
            if (binding.etBeaconPlacementNotes.text.toString() != selectedBeacon.note) {
                binding.etBeaconPlacementNotes.setText(selectedBeacon.note)
                // After setText the cursor is moved to the end of the new text when the field has
                // focus.
                if (binding.etBeaconPlacementNotes.hasFocus()) {
                    binding.etBeaconPlacementNotes.setSelection(selectedBeacon.note.length)
                }
            }

            // "latitude" field.
            val latitudeEditText = binding.etBeaconPlacementLatitude
            val latitude = selectedBeacon.position.latitude
            val latitudeValid = FixedBeacon.GpsPosition.isValidLatitude(latitude)
            // The error flag follows isValidLatitude. Double.MIN_VALUE leaves the field empty
            // instead of showing a formatted number.
            fragment.showLatitudeError(!latitudeValid)
            if (latitude == Double.MIN_VALUE) {
                latitudeEditText.setText("")
            } else {
                val formatted = fragment.coordinateFormat.format(latitude)
                latitudeEditText.setText(formatted)
                if (latitudeEditText.hasFocus()) {
                    latitudeEditText.setSelection(formatted.length)
                }
            }

            // "longitude" field.
            val longitudeEditText = binding.etBeaconPlacementLongitude
            val longitude = selectedBeacon.position.longitude
            val longitudeValid = FixedBeacon.GpsPosition.isValidLongitude(longitude)
            // Same rules as latitude, checked with isValidLongitude.
            fragment.showLongitudeError(!longitudeValid)
            if (longitude == Double.MIN_VALUE) {
                longitudeEditText.setText("")
            } else {
                val formatted = fragment.coordinateFormat.format(longitude)
                longitudeEditText.setText(formatted)
                if (longitudeEditText.hasFocus()) {
                    longitudeEditText.setSelection(formatted.length)
                }
            }

            // Previous / Next buttons
            binding.btnBeaconPlacementPrevious.isEnabled = previousEnabled
            binding.btnBeaconPlacementNext.isEnabled = nextEnabled
        }

        // post queues showCameraPosition on the map view, so it runs after this update finishes
        // rather than during it.
        binding.vBeaconPlacementMap.post { fragment.showCameraPosition(uiState) }

        // editable elements
        val editEnabled = uiState.editEnabled
        // editEnabled covers the spinner and the latitude, longitude and notes fields. The name
        // field and the buttons are not changed here.
        binding.spBeaconPlacementLevel.isEnabled = editEnabled
        binding.etBeaconPlacementLatitude.isEnabled = editEnabled
        binding.etBeaconPlacementLongitude.isEnabled = editEnabled
        binding.etBeaconPlacementNotes.isEnabled = editEnabled
    }
}
