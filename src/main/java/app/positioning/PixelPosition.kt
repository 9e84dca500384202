/*
 * Holds x, y and an optional maxDeviation; INVALID is the all-default -1.0 point.
 */
package app.positioning

data class PixelPosition(
    val x: Double = -1.0,
    val y: Double = -1.0,
    val maxDeviation: Double? = null) {

    companion object {
        val INVALID = PixelPosition()
    }
}
