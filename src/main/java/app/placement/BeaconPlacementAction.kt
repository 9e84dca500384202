package app.placement

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norvivex.flex.ctech.R

/**
 * An action offered on the beacon placement screen for the shown beacon. Actions sort by their
 * place in the row; one that asks first names its dialog's title and message in confirmation.
 */
sealed class BeaconPlacementAction(
    private val order: Int,
    val label: String,
    @DrawableRes val iconRes: Int,
    val confirmation: Confirmation,
    val enabled: Boolean,
    val onPerform: () -> Unit
) : Comparable<BeaconPlacementAction> {

    override fun compareTo(other: BeaconPlacementAction): Int = order.compareTo(other.order)

    enum class Confirmation(@StringRes val title: Int, @StringRes val message: Int) {
        NONE(0, 0),
        REMOVE(R.string.beacon_placement_remove_title, R.string.beacon_placement_remove_message),
        UNPLACE(R.string.beacon_placement_unplace_title, R.string.beacon_placement_unplace_message)
    }

    class PlaceAction(enabled: Boolean, onPerform: () -> Unit) :
        BeaconPlacementAction(0, "Place", R.drawable.ic_beacon_place, Confirmation.NONE, enabled, onPerform)

    class ReselectAction(enabled: Boolean, onPerform: () -> Unit) :
        BeaconPlacementAction(1, "Reselect", R.drawable.ic_beacon_reselect, Confirmation.NONE, enabled, onPerform)

    class RemoveAction(enabled: Boolean, onPerform: () -> Unit) :
        BeaconPlacementAction(2, "Remove", R.drawable.ic_delete, Confirmation.REMOVE, enabled, onPerform)

    class UnplaceAction(enabled: Boolean, onPerform: () -> Unit) :
        BeaconPlacementAction(3, "Unplace", R.drawable.ic_beacon_unplace, Confirmation.UNPLACE, enabled, onPerform)

    class RefreshAction(enabled: Boolean, onPerform: () -> Unit) :
        BeaconPlacementAction(4, "Refresh", R.drawable.ic_beacon_refresh, Confirmation.NONE, enabled, onPerform)
}
