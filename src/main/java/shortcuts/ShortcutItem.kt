package shortcuts

/**
 * A home-screen tile: its title and icon, its place in the list, whether it is on the short list
 * shown at home, and its state.
 */
abstract class ShortcutItem(val titleRes: Int = 0, val iconRes: Int = 0) {
    val titleResId: Int get() = titleRes
    val iconResId: Int get() = iconRes

    /** A tile is known by its title: the selector and the store key it so. */
    val shortcutId: Int get() = titleRes
    var position: Int = 0
    var shortlisted: Boolean = false
    /** Selected for the short list: the same flag as [shortlisted], which the store keeps. */
    open var selected: Boolean
        get() = shortlisted
        set(value) { shortlisted = value }
    val isSelected: Boolean get() = selected
    var enabled: Boolean = true
    var active: Boolean = false
    /** Set on tiles made from a communication preset. */
    var isPreset: Boolean = false

    /** What the tile stands for (a stored shortcut, a feature), when it has one. */
    open val shortcut: Any? get() = null
}
