package app.beacon3

import app.log.AppLogger
import io.reactivex.disposables.Disposable

// The placement view model's handlers, logs and actions under the names its init and actions use;
// most are the classes of this package under their other names.

typealias SwitchConsumer = SortBeaconsHandler
typealias OverlayErrorHandler = IgnoreErrorConsumer
typealias ThresholdsErrorHandler = IgnoreErrorConsumer
typealias DaysAgoThresholdErrorHandler = IgnoreErrorConsumer
typealias PlaceBeaconLog = SaveBeaconLabel
typealias ClearSelectionLog = ClearSelectionLabel
typealias RemoveBeaconLog = RemoveBeaconLabel
typealias UpdateAllBeaconsErrorLog = UpdateAllFailureLabel
typealias SaveAction = FinishActionRunnable
typealias ResetAction = FinishActionRunnable
typealias SaveBeaconErrorHandler = SaveErrorHandler
typealias SaveBeaconRunnable = BeaconSaveAction
typealias SaveBeaconSubscribeHandler = StartActionHandler
typealias RemoveBeaconSubscribeHandler = StartActionHandler

object ReselectBeaconLog : () -> Any? {
    override fun invoke() = "reselectBeacon"
}

object MarkUpdatingLog : () -> Any? {
    override fun invoke() = "markUpdating"
}

/** The map overlay that the view model loaded, kept for the screen's map. */
class TaggedConsumer(private val viewModel: BeaconPlacementViewModel) : (String) -> Unit {
    override fun invoke(overlay: String) {
        viewModel.overlay.value = overlay
    }
}

/** The days-ago threshold of the maintenance markers (the view model keeps it as beaconTotal). */
class SelectDialogConsumer(private val viewModel: BeaconPlacementViewModel) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        viewModel.beaconTotal.value = p0 as Int?
    }
}

/** A save or removal starts: the actions are disabled until it finishes (onFinishAction). */
class StartActionHandler(private val viewModel: BeaconPlacementViewModel) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        AppLogger.verbose(OnStartActionLabel)
        viewModel.actionInProgress = true
        viewModel.updateAvailableActions()
    }
}
