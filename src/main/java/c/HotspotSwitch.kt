package c

/**
 * The switch mapping of osmdroid's OverlayItem.HotspotPlace: the drawers'
 * anchor cases are the place's ordinals themselves (1 CENTER ... 9 LOWER_LEFT_CORNER).
 */
object HotspotSwitch {
    @JvmStatic
    fun b(ordinal: Int): Int = ordinal
}
