package app.beacons.placement

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.beacon.FixedBeacon
import app.log.SilentCrashHandler
import app.placement.PlacementConstants
import app.util.hideKeyboard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.norvivex.flex.features.beacon_placement.presentation.BeaconViewModel
import com.norvivex.flex.features.beacon_placement.presentation.StringResWrapper
import io.reactivex.functions.Consumer

/** Draws the placement screen's menu flags, level names and actions, and enables the form while a beacon is selected. */
class ViewStateHandler(private val fragment: BeaconPlacementFragment) : Observer<BeaconViewModel.ViewState> {
    override fun onChanged(value: BeaconViewModel.ViewState) {
        fragment.showNotPlacedVisible = value.showNotPlacedVisible
        fragment.showNotPlacedChecked = value.showNotPlacedChecked
        fragment.maintenanceVisible = value.maintenanceVisible
        fragment.activity?.invalidateOptionsMenu()
        fragment.beaconAdapter?.submitActions(value.actions)
        fragment.featureDropdownAdapter?.let { adapter ->
            adapter.clear()
            adapter.addAll(value.levels)
        }
        fragment.binding?.let { binding ->
            binding.etBeaconPlacementName.isEnabled = value.editable
            binding.etBeaconPlacementLat.isEnabled = fragment.viewModel.canEditPosition(true)
            binding.etBeaconPlacementLon.isEnabled = fragment.viewModel.canEditPosition(true)
            binding.spBeaconPlacementLevel.isEnabled = value.editable
        }
    }
}

/** Shows the view model's messages (a save or removal and how it went) as toasts. */
class EventsHandler(private val fragment: BeaconPlacementFragment) : Consumer<StringResWrapper> {
    override fun accept(message: StringResWrapper) {
        val context = fragment.context ?: return
        Toast.makeText(context, context.getString(message.resId, *message.args), Toast.LENGTH_SHORT).show()
    }
}

/** An error of the message stream ends it; it is reported and not rethrown. */
object EventsErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        SilentCrashHandler(error)
    }
}

/**
 * Follows the edited beacon: its name and coordinates into the form (only where they differ, so the
 * form's own edits are not rewritten), its level into the spinner, and its selection onto the map.
 */
class BeaconStateHandler(private val fragment: BeaconPlacementFragment) : Observer<FixedBeacon> {
    override fun onChanged(value: FixedBeacon) {
        val binding = fragment.binding ?: return
        val selected = value != PlacementConstants.EMPTY_BEACON
        val position = value.position
        val lat = if (selected && position.isValid()) fragment.coordinateFormat.format(position.latitude) else ""
        val lon = if (selected && position.isValid()) fragment.coordinateFormat.format(position.longitude) else ""
        if (binding.etBeaconPlacementName.text.toString() != value.name) binding.etBeaconPlacementName.setText(value.name)
        if (binding.etBeaconPlacementLat.text.toString().toDoubleOrNull() != lat.toDoubleOrNull()) binding.etBeaconPlacementLat.setText(lat)
        if (binding.etBeaconPlacementLon.text.toString().toDoubleOrNull() != lon.toDoubleOrNull()) binding.etBeaconPlacementLon.setText(lon)
        val levelName = fragment.viewModel.levels.value?.firstOrNull { it.id == value.level }?.name
        fragment.featureDropdownAdapter?.getPosition(levelName)?.takeIf { it >= 0 }?.let { binding.spBeaconPlacementLevel.setSelection(it) }
        fragment.mapOverlayController?.showBeacon(value, false, fragment.computeMapPadding())
    }
}

/** The edit icon (kind 0, the only one used) opens the sheet and puts the cursor into the beacon's name. */
class EditClickListener(private val fragment: BeaconPlacementFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        fragment.binding?.etBeaconPlacementName?.requestFocus()
    }
}

/** The name field hides the keyboard once it loses the focus. */
object NameFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) view.hideKeyboard()
    }
}

/** On pause the map's camera is stored (CameraPositionSaver), on resume it is put back (CameraPositionRestorer). */
typealias MapPauseCallback = CameraPositionSaver
typealias MapboxViewCallbacks = CameraPositionRestorer
