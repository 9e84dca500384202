package com.norvivex.flex.features.beacon_placement.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.beacon.FixedBeacon
import app.beacon.FixedBeaconLevelWrapper
import app.beacon.usecase.BeaconPlacementUseCases
import app.beacon.usecase.GetAllFixedBeaconsUseCase
import app.beacon.usecase.LevelsProviderUseCase
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.placement.PlacementConstants
import io.reactivex.disposables.CompositeDisposable

/**
 * The beacon placement screen: the gateway's beacons, the levels they stand on and the beacon being
 * edited. Edits change only the edited copy; persistChanges saves it. A maintainer may also move
 * beacons that are already placed.
 */
class BeaconViewModel(
    private val useCases: BeaconPlacementUseCases,
    private val maintainer: Boolean
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val beacons = MutableLiveData<List<FixedBeacon>>(emptyList())
    val levels = MutableLiveData<List<FixedBeaconLevelWrapper>>(emptyList())
    val editedBeacon = MutableLiveData(PlacementConstants.EMPTY_BEACON)

    /** The edited beacon as last loaded or saved; an edit equal to it is not saved again. */
    private var savedBeacon = PlacementConstants.EMPTY_BEACON

    init {
        disposables.add(useCases.getAllFixedBeaconsUseCase.execute(GetAllFixedBeaconsUseCase.Params(true))
            .subscribe({ beacons.value = it }, { SilentCrashHandler(it) }))
        disposables.add(useCases.levelsProviderUseCase.execute(LevelsProviderUseCase.Params())
            .subscribe({ levels.value = it }, { SilentCrashHandler(it) }))
    }

    fun currentBeacon(): FixedBeacon = editedBeacon.value ?: PlacementConstants.EMPTY_BEACON

    /** An id that is not among the loaded beacons leaves the selection as it is. */
    fun selectBeaconById(id: String) {
        val beacon = beacons.value?.firstOrNull { it.id == id } ?: return
        savedBeacon = beacon
        editedBeacon.value = beacon
    }

    fun updateBeacon(beacon: FixedBeacon) {
        editedBeacon.value = beacon
    }

    /** A beacon must be selected; its position ([position] true) only while it is not placed, unless the user is a maintainer. */
    fun isEditable(position: Boolean): Boolean {
        val beacon = currentBeacon()
        if (beacon == PlacementConstants.EMPTY_BEACON) return false
        return !position || maintainer || beacon.placedStatus != FixedBeacon.PlacedStatus.PLACED
    }

    /** Saves the edited beacon; on success the beacon list holds it in place of its old copy. */
    fun persistChanges() {
        val beacon = currentBeacon()
        if (beacon == PlacementConstants.EMPTY_BEACON || beacon == savedBeacon) return
        disposables.add(useCases.saveFixedBeaconUseCase.execute(beacon).subscribe({
            savedBeacon = beacon
            beacons.value = beacons.value.orEmpty().filter { it.id != beacon.id } + beacon
        }, {
            AppLogger.debug { "persistChanges failed: $it" }
            SilentCrashHandler(it)
        }))
    }

    /** Drops the selection and any edit not saved. */
    fun onCancelClick() {
        savedBeacon = PlacementConstants.EMPTY_BEACON
        editedBeacon.value = PlacementConstants.EMPTY_BEACON
    }

    override fun onCleared() {
        disposables.clear()
    }
}
