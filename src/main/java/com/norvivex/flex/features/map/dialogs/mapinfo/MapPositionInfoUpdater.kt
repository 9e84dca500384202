/*
 * Turns each received Position into the rows of the map position dialog and pushes them to its
 * list adapter. On every call the dialog's items list is cleared and rebuilt with five entries in
 * fixed order: user name, latitude, longitude, course and speed, each wrapped by PositionInfoItem.
 * A missing heading or speed gives a "-" value instead of dropping the row, so there are still
 * five rows. The adapter is refreshed only after items is complete.
 */
package com.norvivex.flex.features.map.dialogs.mapinfo

import com.norvivex.connectiongateway.retrofit.map.dto.Position
import com.norvivex.flex.ctech.R
import java.util.Locale

/**
 * Implements the (Position) -> Unit function type, so an instance can be passed straight to code
 * that expects a position callback; it reads user and rewrites items and adapter on the dialog it
 * was given.
 */
class MapPositionInfoUpdater(private val dialog: MapPositionInfoDialog) : (Position) -> Unit {
    override fun invoke(position: Position) {
        with(dialog) {
            // Clear current items
            items.clear()

            // Update items
            items += listOf(
                MapPositionInfoItem(
                    MapPositionInfoItem.InfoType.USER_LOGIN,
                    getString(R.string.map_position_info_dialog_username),
                    user.name
                ),

                MapPositionInfoItem(
                    MapPositionInfoItem.InfoType.GPS_LAT,
                    getString(R.string.map_position_info_dialog_gps_lat),
                    formatCoordinate(position.lat)
                ),

                MapPositionInfoItem(
                    MapPositionInfoItem.InfoType.GPS_LON,
                    getString(R.string.map_position_info_dialog_gps_lon),
                    formatCoordinate(position.lon)
                ),

                position.heading?.toDouble()?.let {
                    // Maps the heading in degrees to one of sixteen compass labels, each covering
                    // a 22.5-degree sector centred on its point. For example, 100 falls in 78.75
                    // to 101.25 and gives courseE alone, shown as "100.00" plus the degree string
                    // and "(…)" around the label. A heading of 350 wraps into the north sector,
                    // and so does any negative value, through the "< 11.25" test. Only NaN, which
                    // fails every comparison, reaches the final "-".
                    MapPositionInfoItem(
                        MapPositionInfoItem.InfoType.COURSE,
                        getString(R.string.map_position_info_dialog_course),
                        String.format(
                            Locale.US,
                            "%.2f%s (%s)",
                            it.toDouble(),
                            getString(R.string.map_position_info_course_degree),
                            // N
                            if (it >= 348.75 || it < 11.25) courseN
                            // NNE
                            else if (it >= 11.25 && it < 33.75) courseN + courseN + courseE
                            // NE
                            else if (it >= 33.75 && it < 56.25) courseN + courseE
                            // ENE
                            else if (it >= 56.25 && it < 78.75) courseE + courseN + courseE
                            // E
                            else if (it >= 78.75 && it < 101.25) courseE
                            // ESE
                            else if (it >= 101.25 && it < 123.75) courseE + courseS + courseE
                            // SE
                            else if (it >= 123.75 && it < 146.25) courseS + courseE
                            // SSE
                            else if (it >= 146.25 && it < 168.75) courseS + courseS + courseE
                            // S
                            else if (it >= 168.75 && it < 191.25) courseS
                            // SSW
                            else if (it >= 191.25 && it < 213.75) courseS + courseS + courseW
                            // SW
                            else if (it >= 213.75 && it < 236.25) courseS + courseW
                            // WSW
                            else if (it >= 236.25 && it < 258.75) courseW + courseS + courseW
                            // W
                            else if (it >= 258.75 && it < 281.25) courseW
                            // WNW
                            else if (it >= 281.25 && it < 303.75) courseW + courseN + courseW
                            // NW
                            else if (it >= 303.75 && it < 326.25) courseN + courseW
                            // NNW
                            else if (it >= 326.25 && it < 348.75) courseN + courseN + courseW
                            else "-"
                        )
                    )
                } ?: MapPositionInfoItem(
                    MapPositionInfoItem.InfoType.COURSE,
                    getString(R.string.map_position_info_dialog_course),
                    "-"
                ),

                position.speed?.toDouble()?.let {
                    // The factor 3.6 treats speed as metres per second, so 10 shows as "36.00"
                    // followed by the units string. Locale.US keeps a dot as the decimal separator
                    // whatever the device locale is.
                    MapPositionInfoItem(
                        MapPositionInfoItem.InfoType.SPEED,
                        getString(R.string.map_position_info_dialog_speed),
                        String.format(
                            Locale.US,
                            "%.2f %s",
                            it * 3.6 /* to kmh */,
                            getString(R.string.map_position_info_dialog_speed_units)
                        )
                    )
                } ?: MapPositionInfoItem(
                    MapPositionInfoItem.InfoType.SPEED,
                    getString(R.string.map_position_info_dialog_speed),
                    "-"
                )
            ).map(::PositionInfoItem)

            // Update adapter
            adapter.apply {
                // The adapter is emptied and refilled from the freshly built items, so it never
                // keeps rows from a previous position; notifyDataSetChanged then makes the list
                // redraw.
                clear()
                addAll(items)
                notifyDataSetChanged()
            }
        }
    }
}
