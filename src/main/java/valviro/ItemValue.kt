package valviro

/**
 * title is a string resource id; text may be null.
 */
data class ItemValue(val title: Int, val text: String?, val state: ItemState)

/** Display state of an item row. */
enum class ItemState {
    TEXT_COLOR_HIGHLIGHT,
    TEXT_COLOR_MAIN,
    TEXT_COLOR_INVALID,
    TEXT_COLOR_SUB,
    // The LWP settings list passes its states by ordinal: 4 active, 5 inactive, 6 neither.
    ACTIVE,
    INACTIVE,
    NONE
}
