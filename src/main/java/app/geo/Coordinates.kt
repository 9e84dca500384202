package app.geo

import java.math.BigDecimal
import java.math.RoundingMode

/** Beacon coordinates as the placement screen keeps them: degrees to six decimals (about 0.1 m), as its fields show them. */
object Coordinates {
    fun normalize(degrees: Double): Double =
        if (degrees.isNaN() || degrees.isInfinite()) degrees
        else BigDecimal(degrees).setScale(6, RoundingMode.HALF_UP).toDouble()
}

/** A typed-in degree value as a stored coordinate (six decimals). */
fun Double.toCoordinate(): Double = Coordinates.normalize(this)
