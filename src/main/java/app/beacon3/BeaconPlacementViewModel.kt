/*
 * Holds the beacon placement screen's state as LiveData and merges it into one MediatorLiveData,
 * state, through handler objects registered in init. Beacon lists, threshold levels and overlay
 * data arrive from use cases as Rx streams. Each stream's subscription or observer is added to
 * disposables. updateAvailableActions turns the current and remembered selection into a sorted set
 * of actions. Save, remove and reload mark the view model busy while they run and then end in
 * onFinishAction or a reset action. selectBeacon must run before updateAvailableActions, which
 * reads selectedBeaconData with !!.
 */
package app.beacon3

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.beacon.FixedBeacon
import app.beacon.FixedBeaconLevelWrapper
import app.beacon.usecase.BeaconPlacementUseCases
import app.beacon.usecase.GetAllFixedBeaconsUseCase
import app.beacon.usecase.LevelsProviderUseCase
import app.beacon.usecase.RemoveFixedBeaconUseCase
import app.placement.BeaconPlacementAction
import app.beacon2.PlacementConstants
import app.beacon2.UiMessage
import app.beaconimport.ImportBeaconsUseCase
import app.log.AppLogger
import app.overlay.MapOverlayUseCase
import app.ui.base.BaseViewModel
import io.reactivex.internal.observers.CallbackCompletableObserver
import usecase.ObservableUseCase
import app.core.VersionComparator
import com.norvivex.flex.ctech.R
import java.util.SortedSet
import java.util.TreeSet

class BeaconPlacementViewModel(
    provideOverlayUseCase: MapOverlayUseCase,
    val useCases: BeaconPlacementUseCases,
    val importBeaconsUseCase: ImportBeaconsUseCase
) : BaseViewModel() {
    /**
     * Set by markUpdating and cleared by onFinishAction; while true, updateAvailableActions builds
     * every action with canModify false.
     */
    var actionInProgress: Boolean = false
    val allBeacons: MutableLiveData<List<FixedBeacon>> = MutableLiveData(emptyList())
    /**
     * Same LiveData object as allBeacons, so a write through either name reaches observers of
     * both; the other paired fields below work the same way.
     */
    val beacons: MutableLiveData<List<FixedBeacon>> = allBeacons
    val focusedBeacon: MutableLiveData<FixedBeacon> = MutableLiveData()
    val selectedBeaconData: MutableLiveData<FixedBeacon> = MutableLiveData()
    val availableActions: MutableLiveData<SortedSet<BeaconPlacementAction>> = MutableLiveData(TreeSet())
    val currentThreshold: MutableLiveData<FixedBeaconLevelWrapper> = MutableLiveData(FixedBeaconLevelWrapper.EMPTY)
    val thresholds: MutableLiveData<SortedSet<FixedBeaconLevelWrapper>> = MutableLiveData(TreeSet())
    val messageSubject: lq.b_2<UiMessage> = lq.b_2()
    val messages: lq.b_2<UiMessage> = messageSubject
    val isOverlayVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    /** The map overlay (GeoJSON) that MapOverlayUseCase loads, for the screen's map. */
    val overlay: MutableLiveData<String> = MutableLiveData()
    val uiState: MediatorLiveData<BeaconPlacementUiState> = MediatorLiveData()
    val state: MediatorLiveData<BeaconPlacementUiState> = uiState
    val statusTextData: MutableLiveData<String> = MutableLiveData()
    val statusText: MutableLiveData<String> = statusTextData
    val beaconIndexData: MutableLiveData<Int> = MutableLiveData()
    val beaconIndex: MutableLiveData<Int> = beaconIndexData
    val beaconTotalData: MutableLiveData<Int> = MutableLiveData()
    val beaconTotal: MutableLiveData<Int> = beaconTotalData
    /**
     * Rebuilt on each successful reload from the NOT_DEPLOYED entries only, sorted by
     * beaconComparator; canSelectPrevious and canSelectNext look up the focused beacon's position
     * in it.
     */
    val beaconsNotDeployed = ArrayList<FixedBeacon>()
    val versionComparator = VersionComparator()
    val beaconComparator: BeaconComparator = BeaconComparator(this)
    /**
     * The remembered selection; updateAvailableActions counts the selection as changed when this
     * differs from selectedBeaconData.
     */
    var selectedBeacon: FixedBeacon = PlacementConstants.EMPTY_BEACON

    init {
        // Gives state an initial value before any source is registered.
        state.value = BeaconPlacementUiState()
        val buttonStateHandler = ButtonStateHandler(this)
        state.addSource(availableActions) { SelectionUpdateLambda(this).invoke(it) }
        val levelsChangedHandler = LevelsChangedHandler(this)
        state.addSource(thresholds) { levelsChangedHandler.invoke(it) }
        val beaconSelectedHandler = BeaconSelectedHandler(this)
        state.addSource(selectedBeaconData) { beaconSelectedHandler.invoke(it) }
        val levelSelectedHandler = LevelSelectedHandler(this)
        state.addSource(focusedBeacon) { buttonStateHandler.invoke(it) }
        val thresholdChangedHandler = levelSelectedHandler
        state.addSource(currentThreshold) { thresholdChangedHandler.invoke(it) }
        val flagChangedHandler = FlagChangedHandler(this)
        state.addSource(isOverlayVisible) { flagChangedHandler.invoke(it) }
        val overlayConsumer = TaggedConsumer(this)
        disposables.add(
            provideOverlayUseCase.execute(ObservableUseCase.Params()).subscribe(
                { overlayConsumer.invoke(it) },
                { OverlayErrorHandler.invoke(it) }
            )
        )
        val thresholdsConsumer = SwitchConsumer(this)
        disposables.add(
            useCases.levelsProviderUseCase.execute(LevelsProviderUseCase.Params()).subscribe(
                { thresholdsConsumer.invoke(it) },
                { ThresholdsErrorHandler.invoke(it) }
            )
        )
        val daysAgoThresholdConsumer = SelectDialogConsumer(this)
        disposables.add(
            useCases.daysAgoThresholdUseCase.execute(ObservableUseCase.Params()).subscribe(
                { daysAgoThresholdConsumer.invoke(it) },
                { DaysAgoThresholdErrorHandler.invoke(it) }
            )
        )
        // Order matters: selectBeacon fills selectedBeaconData before updateAvailableActions
        // dereferences it with !!, and updateAllBeacons' success path reads it the same way.
        selectBeacon(this.selectedBeacon)
        updateAvailableActions()
        updateAllBeacons()
    }

    fun updateAvailableActions() {
        AppLogger.verbose { "updateAvailableActions" }
        val canModify = !this.actionInProgress
        val actions = sortedSetOf<BeaconPlacementAction>()
        val displayedBeacon = selectedBeaconData.value!!
        // False right after selectBeacon, which sets both to the same beacon; true only while
        // selectedBeaconData holds a different beacon.
        val selectionChanged = displayedBeacon != this.selectedBeacon
        // The remembered selection has a known position and is deployed
        val selectionDeployed = selectedBeacon.position != FixedBeacon.UNKNOWN_POSITION &&
                selectedBeacon.placedStatus != FixedBeacon.PlacedStatus.NOT_DEPLOYED
        // Example: a deployed remembered beacon with a known position and a NOT_PLACED displayed
        // beacon gives Unplace; a PLACED displayed beacon never gets it.
        val canUnplace = selectionDeployed && displayedBeacon.placedStatus != FixedBeacon.PlacedStatus.PLACED
        if (displayedBeacon != PlacementConstants.EMPTY_BEACON) {
            // Reselect takes the place of Remove when a deployed remembered beacon differs from
            // the displayed one.
            if (selectionDeployed && selectionChanged) {
                actions.add(
                    BeaconPlacementAction.ReselectAction(canModify) { onReselectBeacon() }
                )
            } else {
                actions.add(
                    BeaconPlacementAction.RemoveAction(canModify) { onRemoveSelectedBeacon() }
                )
            }
            if (canUnplace) {
                actions.add(
                    BeaconPlacementAction.UnplaceAction(canModify) { onUnplaceActionExecuted() }
                )
            }
            // Example: a PLACED displayed beacon with selectionChanged false keeps Place disabled,
            // as does level 0 or a coordinate failing either GPS check.
            val canModifyThis = canModify &&
                    !(displayedBeacon.placedStatus == FixedBeacon.PlacedStatus.PLACED && !selectionChanged) &&
                    displayedBeacon.level != 0 &&
                    FixedBeacon.GpsPosition.isValidLatitude(displayedBeacon.position.latitude) &&
                    FixedBeacon.GpsPosition.isValidLongitude(displayedBeacon.position.longitude)

            actions.add(
                BeaconPlacementAction.PlaceAction(canModifyThis) { onPlaceBeaconClick() }
            )
        } else {
            // With no beacon displayed, Refresh is the only action.
            actions.add(
                BeaconPlacementAction.RefreshAction(canModify) {
                    updateAllBeacons()
                }
            )
        }
        // The new set reaches state, which has availableActions as a source.
        availableActions.value = actions
    }

    private fun onReselectBeacon() {
        AppLogger.verbose(ReselectBeaconLog)
        // Selecting the remembered beacon makes both selection fields equal, so the rebuild in
        // onFinishAction offers Remove instead of Reselect.
        selectBeacon(selectedBeacon)
        onFinishAction()
    }

    private fun onPlaceBeaconClick() {
        AppLogger.verbose(PlaceBeaconLog)
        val displayedBeacon = selectedBeaconData.value!!
        // PLACED becomes NOT_PLACED and both other statuses become PLACED; as a when expression it
        // must be exhaustive, so a new status must be handled here before the code compiles.
        val newStatus = when (displayedBeacon.placedStatus) {
            FixedBeacon.PlacedStatus.PLACED -> FixedBeacon.PlacedStatus.NOT_PLACED
            FixedBeacon.PlacedStatus.NOT_PLACED,
            FixedBeacon.PlacedStatus.NOT_DEPLOYED -> FixedBeacon.PlacedStatus.PLACED
        }
        val updatedBeacon = displayedBeacon.copy(placedStatus = newStatus)

        val subscribeHandler = SaveBeaconSubscribeHandler(this)
        // Runs the handler on subscribe, then the finishing action
        val useCaseCompletable = useCases.saveFixedBeaconUseCase.execute(updatedBeacon)
            .doOnSubscribe { subscribeHandler.invoke(it) }
            .doFinally(SaveAction(this))
        val errorHandler = SaveBeaconErrorHandler(this)
        // The error consumer comes first and the completion action second; on success
        // SaveBeaconRunnable gets the toggled copy.
        val observer = CallbackCompletableObserver({ errorHandler.invoke(it) }, SaveBeaconRunnable(this, updatedBeacon))
        useCaseCompletable.subscribe(observer)
        disposables.add(observer)
    }

    private fun onRemoveSelectedBeacon() {
        AppLogger.verbose(ClearSelectionLog)
        allBeacons.let { liveData ->
            liveData.value = liveData.value
        }
        val focus = focusedBeacon.value
        // An already empty focus is not written again; a null focus is not equal to EMPTY_BEACON,
        // so it is replaced.
        if (focus != PlacementConstants.EMPTY_BEACON) {
            focusedBeacon.value = PlacementConstants.EMPTY_BEACON
        }
        selectBeacon(PlacementConstants.EMPTY_BEACON)
        this.onFinishAction()
    }

    private fun onUnplaceActionExecuted() {
        AppLogger.verbose(RemoveBeaconLog)
        // Both the remove params and the success callback use the remembered selection, not the
        // displayed beacon.
        val beacon = selectedBeacon
        val removeParams = RemoveFixedBeaconUseCase.Params(beacon.id, beacon.level)
        val subscribeHandler = RemoveBeaconSubscribeHandler(this)
        // Runs the handler on subscribe, then the finishing action
        val useCaseCompletable = useCases.removeFixedFixedBeaconUseCase.execute(removeParams)
            .doOnSubscribe { subscribeHandler.invoke(it) }
            .doFinally(FinishActionRunnable(this))
        val errorHandler = RemoveBeaconErrorHandler(this)
        val observer = CallbackCompletableObserver({ errorHandler.invoke(it) }, RemoveBeaconRunnable(this, beacon))
        useCaseCompletable.subscribe(observer)
        disposables.add(observer)
    }

    fun onFinishAction() {
        AppLogger.warning { "onFinishAction" }
        actionInProgress = false
        // This rebuild re-enables the actions once a use case has ended.
        updateAvailableActions()
    }

    fun findThresholdByValue(value: Int): FixedBeaconLevelWrapper {
        // Returns the first level whose id matches; a null set or no match gives
        // FixedBeaconLevelWrapper.EMPTY, never null.
        thresholds.value?.forEach { t ->
            if (t.id == value) {
                return t
            }
        }
        return FixedBeaconLevelWrapper.EMPTY
    }

    fun findThresholdByName(name: String): FixedBeaconLevelWrapper {
        // Same scan as findThresholdByValue, but matching on name.
        thresholds.value?.forEach { t ->
            if (t.name == name) {
                return t
            }
        }
        return FixedBeaconLevelWrapper.EMPTY
    }

    fun updateAllBeacons() {
        AppLogger.verbose { "updateAllBeacons" }
        val single = useCases.getAllFixedBeaconsUseCase.execute(GetAllFixedBeaconsUseCase.Params(true))
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<List<FixedBeacon>>({ updatedBeacons ->
            messageSubject.onNext(UiMessage(R.string.beacon_placement_success_update_all_beacons))
            allBeacons.value = updatedBeacons
            // Cleared before refilling so entries from an earlier reload do not remain.
            beaconsNotDeployed.clear()
            beaconsNotDeployed.addAll(updatedBeacons.filter { it.placedStatus == FixedBeacon.PlacedStatus.NOT_DEPLOYED })
            beaconsNotDeployed.sortWith(beaconComparator)
            // Re-emitting the focus and re-selecting the displayed beacon make their observers run
            // again against the new list.
            focusedBeacon.value = focusedBeacon.value
            selectBeacon(selectedBeaconData.value!!)
        }, { throwable ->
            messageSubject.onNext(UiMessage(R.string.beacon_placement_error_update_all_beacons))
            AppLogger.error(UpdateAllBeaconsErrorLog(throwable))
        })
        // Marks the view model busy on subscribe and resets it afterwards
        single.doOnSubscribe { markUpdating() }.doFinally(ResetAction(this)).subscribe(observer)
        disposables.add(observer)
    }

    private fun markUpdating() {
        AppLogger.warning(MarkUpdatingLog)
        actionInProgress = true
        // Rebuilding at once disables every action for the duration of the reload.
        this.updateAvailableActions()
    }

    fun selectBeacon(beacon: FixedBeacon) {
        AppLogger.verbose { "selectBeacon: beacon=$beacon" }
        selectedBeacon = beacon
        selectedBeaconData.value = selectedBeacon
    }

    companion object {
        /**
         * A focus outside the list gives index -1, so this returns false; a displayed PLACED
         * beacon also gives false.
         */
        fun canSelectPrevious(viewModel: BeaconPlacementViewModel): Boolean {
            if (viewModel.beaconsNotDeployed.isNotEmpty()) {
                val notDeployed: List<FixedBeacon?> = viewModel.beaconsNotDeployed
                val index = notDeployed.indexOf(viewModel.focusedBeacon.value)
                if (index > 0 && viewModel.selectedBeaconData.value!!.placedStatus != FixedBeacon.PlacedStatus.PLACED) {
                    return true
                }
            }
            return false
        }

        fun canSelectNext(viewModel: BeaconPlacementViewModel): Boolean {
            if (viewModel.beaconsNotDeployed.isNotEmpty()) {
                val notDeployed: List<FixedBeacon?> = viewModel.beaconsNotDeployed
                val index = notDeployed.indexOf(viewModel.focusedBeacon.value)
                // With three entries, a focus at index 2 gives false, but a focus outside the list
                // gives -1, below 2, so this is true unless the displayed beacon is PLACED.
                if (index < viewModel.beaconsNotDeployed.size - 1 && viewModel.selectedBeaconData.value!!.placedStatus != FixedBeacon.PlacedStatus.PLACED) {
                    return true
                }
            }
            return false
        }
    }
}
