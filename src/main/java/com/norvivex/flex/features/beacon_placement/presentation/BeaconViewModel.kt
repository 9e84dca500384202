package com.norvivex.flex.features.beacon_placement.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.beacon.FixedBeacon
import app.beacon.FixedBeaconLevelWrapper
import app.beacon.usecase.BeaconPlacementUseCases
import app.beacon.usecase.GetAllFixedBeaconsUseCase
import app.beacon.usecase.LevelsProviderUseCase
import app.beacon.usecase.RemoveFixedBeaconUseCase
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.placement.BeaconPlacementAction
import app.placement.PlacementConstants
import com.norvivex.flex.ctech.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import usecase.ObservableUseCase

/**
 * The beacon placement screen: the gateway's beacons, the levels they stand on and the beacon being
 * edited. Edits change only the edited copy; persistChanges saves it. A maintainer may also move
 * beacons that are already placed, take them off their place and remove them.
 */
class BeaconViewModel(
    private val useCases: BeaconPlacementUseCases,
    private val maintainer: Boolean
) : ViewModel() {

    /** What the screen shows besides the map: its menu flags, the level names and the actions on the edited beacon. */
    data class ViewState(
        val editable: Boolean,
        val showNotPlacedVisible: Boolean,
        val showNotPlacedChecked: Boolean,
        val maintenanceVisible: Boolean,
        val levels: List<String>,
        val actions: List<BeaconPlacementAction>
    )

    private val disposables = CompositeDisposable()

    /** Every beacon of the gateway; [beacons] shows the placed ones, and the others too while showNotPlaced is on. */
    private var allBeacons: List<FixedBeacon> = emptyList()
    private var showNotPlaced = false

    val beacons = MutableLiveData<List<FixedBeacon>>(emptyList())
    val levels = MutableLiveData<List<FixedBeaconLevelWrapper>>(emptyList())
    val editedBeacon = SettableLiveData(PlacementConstants.EMPTY_BEACON)
    val viewState = MutableLiveData<ViewState>()
    val lowBatteryThreshold = MutableLiveData<Int>()
    val daysAgoThreshold = MutableLiveData<Int>()

    /** A position the map is asked to centre on; the map puts UNKNOWN_POSITION back once it moved there. */
    val focusPositionData = SettableLiveData(FixedBeacon.UNKNOWN_POSITION)
    val focusPosition: LiveData<FixedBeacon.GpsPosition> get() = focusPositionData

    // The placement handlers of beacon.placement name the levels and the edited beacon as app.beacon3's view model does.
    val thresholds get() = levels
    val currentThreshold = SettableLiveData(FixedBeaconLevelWrapper.EMPTY)
    val selectedBeaconData get() = editedBeacon
    fun findThresholdByValue(id: Int) = levels.value?.firstOrNull { it.id == id } ?: FixedBeaconLevelWrapper.EMPTY
    fun updateAvailableActions() = publishViewState()

    /** Messages for the screen: the outcome of a save or removal. */
    val events: PublishSubject<StringResWrapper> = PublishSubject.create()

    /** The edited beacon as last loaded or saved; an edit equal to it is not saved again. */
    private var savedBeacon = PlacementConstants.EMPTY_BEACON

    init {
        loadBeacons()
        disposables.add(useCases.levelsProviderUseCase.execute(LevelsProviderUseCase.Params())
            .subscribe({ levels.value = it; publishViewState() }, { SilentCrashHandler(it) }))
        disposables.add(useCases.lowBatteryThresholdUseCase.execute(ObservableUseCase.Companion)
            .subscribe({ (it as? Int)?.let { value -> lowBatteryThreshold.value = value } }, { SilentCrashHandler(it) }))
        disposables.add(useCases.daysAgoThresholdUseCase.execute(ObservableUseCase.Companion)
            .subscribe({ (it as? Int)?.let { value -> daysAgoThreshold.value = value } }, { SilentCrashHandler(it) }))
        publishViewState()
    }

    private fun loadBeacons() {
        disposables.add(useCases.getAllFixedBeaconsUseCase.execute(GetAllFixedBeaconsUseCase.Params(true))
            .subscribe({ setAllBeacons(it) }, { SilentCrashHandler(it) }))
    }

    private fun setAllBeacons(list: List<FixedBeacon>) {
        allBeacons = list
        beacons.value = if (showNotPlaced) list else list.filter { it.placedStatus == FixedBeacon.PlacedStatus.PLACED }
    }

    fun currentBeacon(): FixedBeacon = editedBeacon.value ?: PlacementConstants.EMPTY_BEACON

    /** The edited beacon, as the screen's form and map selection follow it. */
    fun beaconState(): LiveData<FixedBeacon> = editedBeacon

    /** An id that is not among the loaded beacons leaves the selection as it is. */
    fun selectBeaconById(id: String) {
        val beacon = allBeacons.firstOrNull { it.id == id } ?: return
        savedBeacon = beacon
        editedBeacon.value = beacon
        publishViewState()
    }

    fun updateBeacon(beacon: FixedBeacon) {
        editedBeacon.value = beacon
    }

    /** An edit from the form: the actions offered depend on the edited copy. */
    fun onBeaconChanged() = publishViewState()

    /** A beacon must be selected; its position ([position] true) only while it is not placed, unless the user is a maintainer. */
    fun isEditable(position: Boolean): Boolean {
        val beacon = currentBeacon()
        if (beacon == PlacementConstants.EMPTY_BEACON) return false
        return !position || maintainer || beacon.placedStatus != FixedBeacon.PlacedStatus.PLACED
    }

    fun canEditPosition(position: Boolean) = isEditable(position)

    /** Switches the beacons that are not placed onto the map or off it. */
    fun toggleShowNotPlaced() {
        showNotPlaced = !showNotPlaced
        setAllBeacons(allBeacons)
        publishViewState()
    }

    /** Saves the edited beacon; on success the beacon list holds it in place of its old copy. */
    fun persistChanges() = save(currentBeacon())

    private fun save(beacon: FixedBeacon) {
        if (beacon == PlacementConstants.EMPTY_BEACON || beacon == savedBeacon) return
        disposables.add(useCases.saveFixedBeaconUseCase.execute(beacon).subscribe({
            savedBeacon = beacon
            editedBeacon.value = beacon
            setAllBeacons(allBeacons.filter { it.id != beacon.id } + beacon)
            publishViewState()
            events.onNext(StringResWrapper(R.string.beacon_placement_success_save))
        }, {
            AppLogger.debug { "persistChanges failed: $it" }
            SilentCrashHandler(it)
            events.onNext(StringResWrapper(R.string.beacon_placement_error_save_failed))
        }))
    }

    private fun remove(beacon: FixedBeacon) {
        disposables.add(useCases.removeFixedFixedBeaconUseCase.execute(RemoveFixedBeaconUseCase.Params(beacon.id, beacon.level)).subscribe({
            setAllBeacons(allBeacons.filter { it.id != beacon.id })
            onCancelClick()
            events.onNext(StringResWrapper(R.string.beacon_placement_success_remove))
        }, {
            SilentCrashHandler(it)
            events.onNext(StringResWrapper(R.string.beacon_placement_error_remove_failed))
        }))
    }

    /** Drops the selection and any edit not saved. */
    fun onCancelClick() {
        savedBeacon = PlacementConstants.EMPTY_BEACON
        editedBeacon.value = PlacementConstants.EMPTY_BEACON
        publishViewState()
    }

    /** Place needs a valid position; unplace and remove are a maintainer's, on a placed or any selected beacon. */
    private fun actions(): List<BeaconPlacementAction> {
        val beacon = currentBeacon()
        if (beacon == PlacementConstants.EMPTY_BEACON) return listOf(BeaconPlacementAction.RefreshAction(true) { loadBeacons() })
        val placed = beacon.placedStatus == FixedBeacon.PlacedStatus.PLACED
        val actions = mutableListOf<BeaconPlacementAction>(
            BeaconPlacementAction.PlaceAction(beacon.position.isValid() && (!placed || beacon != savedBeacon)) {
                save(currentBeacon().copy(placedStatus = FixedBeacon.PlacedStatus.PLACED))
            }
        )
        if (maintainer) {
            actions += BeaconPlacementAction.UnplaceAction(placed) { save(currentBeacon().copy(placedStatus = FixedBeacon.PlacedStatus.NOT_PLACED)) }
            actions += BeaconPlacementAction.RemoveAction(true) { remove(currentBeacon()) }
        }
        actions += BeaconPlacementAction.RefreshAction(true) { loadBeacons() }
        return actions.sorted()
    }

    private fun publishViewState() {
        viewState.value = ViewState(
            editable = isEditable(false),
            showNotPlacedVisible = true,
            showNotPlacedChecked = showNotPlaced,
            maintenanceVisible = maintainer,
            levels = levels.value.orEmpty().map { it.name },
            actions = actions()
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}

/** A MutableLiveData that the placement handlers set under the setter's minified name. */
class SettableLiveData<T>(value: T) : MutableLiveData<T>(value) {
    fun m(value: T) = setValue(value)
}
