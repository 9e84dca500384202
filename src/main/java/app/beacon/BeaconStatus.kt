/*
 * Gives each beacon display state an ARGB colour and a label string resource.
 * FixedBeacon.resolveStatus yields only MAINTENANCE, LOW_BATTERY, PLACED, NOT_PLACED or
 * NOT_DEPLOYED, never SELECTED or CHANGED.
 */
package app.beacon

import android.graphics.Color
import com.norvivex.flex.ctech.R

enum class BeaconStatus(
    val colorArgb: Int,
    val labelResId: Int
) {
    SELECTED(
        colorArgb = Color.parseColor("#FF00AA00"),
        labelResId = R.string.beacon_placement_beacon_status_unknown
    ),

    CHANGED(
        colorArgb = 0xFFFF00FF.toInt(),
        labelResId = R.string.beacon_placement_beacon_status_unknown
    ),

    MAINTENANCE(
        colorArgb = 0xFFFF0000.toInt(),
        labelResId = R.string.beacon_placement_beacon_status_maintenance
    ),

    LOW_BATTERY(
        colorArgb = 0xFFFFFF00.toInt(),
        labelResId = R.string.beacon_placement_beacon_status_low_battery
    ),

    PLACED(
        colorArgb = Color.parseColor("#FF00FF00"),
        labelResId = R.string.beacon_placement_beacon_status_placed
    ),

    NOT_PLACED(
        colorArgb = 0xFFCCCCCC.toInt(),
        labelResId = R.string.beacon_placement_beacon_status_not_placed
    ),

    NOT_DEPLOYED(
        colorArgb = 0xFFFFFFFF.toInt(),
        labelResId = R.string.beacon_placement_beacon_status_not_deployed
    )
}
