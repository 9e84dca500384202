package com.norvivex.flex.features.map.dialogs.mapinfo

/** One row of the map position info dialog: its number, label and shown value. */
data class PositionInfoItem(val id: Int, val title: String, val value: String)
