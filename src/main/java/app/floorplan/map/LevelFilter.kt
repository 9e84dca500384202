/*
 * Holds whether level filtering is on and which level; DEFAULT disables it at level 0.
 */
package app.floorplan.map

data class LevelFilter(val enabled: Boolean, val level: Int) {
    companion object {
        val DEFAULT = LevelFilter(false, 0)
    }
}
