/*
 * Holds one labelled value for the map position dialog; items compare by the declaration order of
 * their info type.
 */
package com.norvivex.flex.features.map.dialogs.mapinfo

data class MapPositionInfoItem(val infoType: InfoType, val title: String, val value: String) : Comparable<MapPositionInfoItem> {
    enum class InfoType {
        USER_LOGIN,
        GPS_LAT,
        GPS_LON,
        SPEED,
        COURSE
    }

    override fun compareTo(other: MapPositionInfoItem): Int {
        return infoType.compareTo(other.infoType)
    }
}
