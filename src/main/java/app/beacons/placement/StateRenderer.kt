/*
 * Applies each BeaconUiState to BeaconPlacementFragment's views and map. Menu flags are copied,
 * and the options menu rebuilt, only when one of them differs. Text fields are rewritten only when
 * their text differs from the state, with the cursor kept at the end if focused. Map work is
 * deferred with post: it rewrites the overlay source with a single feature for the selected beacon
 * and records a changed selection id on the controller. It also recenters the camera unless the
 * state marks the position as changed.
 */
package app.beacons.placement

import app.beacon.FixedBeacon
import app.beacon.FixedBeacon.GpsPosition
import app.beacons.viewmodel.BeaconPlacementViewModel
import app.beacons.viewmodel.BeaconUiState
import app.log.AppLogger
import app.util.makeGone
import app.util.makeVisible
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point

class StateRenderer(private val fragment: BeaconPlacementFragment) : (BeaconUiState) -> Unit {
    override fun invoke(data: BeaconUiState) = with(fragment) {
        AppLogger.warning { "subscribeToDataUpdates: uiState=$data" }
        // Comparing first means a state with identical flags, for example showNotPlacedChecked
        // staying false, causes no menu rebuild.
        if (showNotPlacedChecked != data.showNotPlacedChecked
                || showNotPlacedVisible != data.showNotPlacedVisible
                || maintenanceVisible != data.maintenanceVisible
        ) {
            showNotPlacedChecked = data.showNotPlacedChecked
            showNotPlacedVisible = data.showNotPlacedVisible
            maintenanceVisible = data.maintenanceVisible
            // With no attached activity the flags are still stored, but no rebuild is requested.
            activity?.invalidateOptionsMenu()
        }
        // binding!! throws if it is null, so this renderer must run only while the fragment's view
        // exists.
        with(binding!!) {
            if (!data.coordinatesHidden) {
                tilBeaconPlacementSelectedBeaconLat.makeVisible()
                tilBeaconPlacementSelectedBeaconLon.makeVisible()
            } else {
                tilBeaconPlacementSelectedBeaconLat.makeGone()
                tilBeaconPlacementSelectedBeaconLon.makeGone()
            }
            // While either adapter is still null, its part of the state is skipped.
            beaconAdapter?.submitActions(data.actions)
            // The level dropdown is cleared and refilled on every state rather than diffed.
            featureDropdownAdapter?.clear()
            featureDropdownAdapter?.addAll(data.featureNames)
            spBeaconPlacementSelectedBeaconLevel.isEnabled = data.featureDropdownEnabled

            val selectedBeacon = data.selectedBeacon
            val coordinatesHidden = data.coordinatesHidden

            AppLogger.warning { "toggleUiWithSelectedBeacon: selectedBeacon=$selectedBeacon" }

            // The details card is hidden only for the EMPTY_BEACON value, compared by equality.
            if (selectedBeacon == BeaconPlacementViewModel.EMPTY_BEACON) {
                clBeaconPlacementSelectedRoot.makeGone()
            } else {
                clBeaconPlacementSelectedRoot.makeVisible()
            }
            // Only differing text is rewritten, so identical states don't disturb typing; a
            // focused field gets its cursor moved to the end.
            if (etBeaconPlacementSelectedBeaconName.text.toString() != selectedBeacon.displayName()) {
                etBeaconPlacementSelectedBeaconName.setText(selectedBeacon.displayName())
                if (etBeaconPlacementSelectedBeaconName.hasFocus())
                    etBeaconPlacementSelectedBeaconName.setSelection(etBeaconPlacementSelectedBeaconName.text.length)
            }

            // Null when nothing is selected or the selected item is not a String.
            val featureNameDropdownText = spBeaconPlacementSelectedBeaconLevel.selectedItem as? String

            AppLogger.debug { "levelName: level=${selectedBeacon.level}" }
            // Label of the level whose id equals the beacon's level, or null if levels are not
            // loaded or none matches.
            val featureName =
                    viewModel.levels.value?.firstOrNull {
                        it.id == selectedBeacon.level
                    }?.toLabel()

            if (featureNameDropdownText != featureName) {
                featureDropdownAdapter?.getPosition(featureName)?.run {
                    spBeaconPlacementSelectedBeaconLevel.setSelection(this)
                }
            }

            if (etBeaconPlacementSelectedBeaconNote.text.toString() != selectedBeacon.note) {
                etBeaconPlacementSelectedBeaconNote.setText(selectedBeacon.note)
                if (etBeaconPlacementSelectedBeaconNote.hasFocus())
                    etBeaconPlacementSelectedBeaconNote.setSelection(selectedBeacon.note.length)
            }

            // The not-placed notice is shown whenever the position is invalid.
            if (selectedBeacon.position.isValid) {
                tvBeaconPlacementSelectedBeaconNotPlaced.makeGone()
            } else {
                tvBeaconPlacementSelectedBeaconNotPlaced.makeVisible()
            }

            // Hidden coordinate fields are left untouched and keep their previous text.
            if (!coordinatesHidden) {
                val latitude = selectedBeacon.position.latitude
                // The error flag comes from the range check, and Double.MIN_VALUE is shown as an
                // empty field instead of being formatted.
                latitudeHasError = !GpsPosition.isValidLatitude(latitude)

                if (latitude == Double.MIN_VALUE) {
                    etBeaconPlacementSelectedBeaconLat.setText("")
                } else {
                    coordinateFormat.format(latitude).run {
                        etBeaconPlacementSelectedBeaconLat.setText(this)
                        if (etBeaconPlacementSelectedBeaconLat.hasFocus())
                            etBeaconPlacementSelectedBeaconLat.setSelection(length)
                    }
                }

                val longitude = selectedBeacon.position.longitude
                // Same handling as latitude: flag from the range check, Double.MIN_VALUE shown
                // empty.
                longitudeHasError = !GpsPosition.isValidLongitude(longitude)

                if (longitude == Double.MIN_VALUE) {
                    etBeaconPlacementSelectedBeaconLon.setText("")
                } else {
                    coordinateFormat.format(selectedBeacon.position.longitude).run {
                        etBeaconPlacementSelectedBeaconLon.setText(this)
                        if (etBeaconPlacementSelectedBeaconLon.hasFocus())
                            etBeaconPlacementSelectedBeaconLon.setSelection(length)
                    }
                }

            }

            // Posted, so this runs after the current call; it uses the selectedBeacon and data
            // captured here.
            mvBeaconPlacementMap.post {
                // Nothing on the map changes while mapOverlayController is null.
                mapOverlayController?.apply {
                    val mapPositionChanged = data.changed
                    val mapPadding = BeaconPlacementFragment.computeMapPadding(fragment)

                    val selectedBeaconValid = selectedBeacon.position.isValid
                    // Valid and not NOT_DEPLOYED; for example, a valid position with NOT_DEPLOYED
                    // still sets beacon-property-no-position to true.
                    val selectedBeaconPlacedPositionValid = selectedBeaconValid && selectedBeacon.placedStatus != FixedBeacon.PlacedStatus.NOT_DEPLOYED
                    val selectedBeaconPlaced = selectedBeacon.placedStatus == FixedBeacon.PlacedStatus.PLACED

                    // The overlay source holds only the selected beacon, as one Feature; for
                    // EMPTY_BEACON it is set to an empty collection.
                    if (selectedBeacon != BeaconPlacementViewModel.EMPTY_BEACON) {
                        // GeoJSON points take longitude before latitude.
                        Feature.fromGeometry(Point.fromLngLat(selectedBeacon.position.longitude, selectedBeacon.position.latitude)).apply {
                            addNumberProperty("beacon-property-view-type", selectedBeacon.getViewType(lowBatteryThreshold, daysAgoThreshold).ordinal)
                            addBooleanProperty("beacon-property-selected", true)
                            addBooleanProperty("beacon-property-changed", mapPositionChanged)
                            addBooleanProperty("beacon-property-no-position", !selectedBeaconPlacedPositionValid)
                            addBooleanProperty("beacon-property-placed", selectedBeaconPlaced)
                            addBooleanProperty("beacon-property-last-seen", selectedBeacon.needsMaintenance(daysAgoThreshold))
                            addBooleanProperty("beacon-property-battery-level", selectedBeacon.isLowBattery(lowBatteryThreshold))
                            addStringProperty("beacon-property-id", selectedBeacon.id)
                            addStringProperty("beacon-property-displayed-name", selectedBeacon.displayName())
                            addStringProperty("beacon-property-level", selectedBeacon.level.toString())
                            overlaySource?.setGeoJson(this)
                        }
                    } else {
                        overlaySource?.setGeoJson(FeatureCollection.fromFeatures(listOf()))
                    }

                    // Only a new id is stored and triggers a MapReadyCallback on the map view;
                    // repeated states for the same beacon skip this.
                    if (selectedBeaconId != selectedBeacon.id) {
                        selectedBeaconId = selectedBeacon.id
                        mapView.b(MapReadyCallback(this))
                    }

                    // When data.changed is true the camera stays where it is; otherwise it moves
                    // to the beacon without animation, using the fragment's computed padding.
                    if (!mapPositionChanged) {
                        moveCameraTo(selectedBeacon.position, mapPadding, false)
                    }
                }
            }

            // The scanning card tracks the scanning flag on every state.
            if (data.scanning) {
                cvBeaconPlacementScanningCard.makeVisible()
            } else {
                cvBeaconPlacementScanningCard.makeGone()
            }
        }
    }

}
