package com.norvivex.flex.features.map.dialogs.mapinfo

/** One row of the map position info dialog: its number, label and shown value. */
data class PositionInfoItem(val id: Int, val title: String, val value: String) {
    /** A typed row; its number is the type's place, 1 (login) to 5 (course), as the dialog numbers them. */
    constructor(item: MapPositionInfoItem) : this(item.infoType.ordinal + 1, item.title, item.value)
}
