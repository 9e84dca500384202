/*
 * Returns the buffer's peak as a percentage of 32767. For example, a sample of -16384 gives 50,
 * and an empty buffer gives 0.
 */
package app.sound

import kotlin.math.abs

internal object PeakAmplitudeCalculator : Function1<Pair<ShortArray, *>, Int> {
    override operator fun invoke(p1: Pair<ShortArray, *>): Int {
        var peak = p1.first.maxOfOrNull { (abs(it.toFloat()) / 32767.0f * 100.0f).toInt() }
        return peak ?: 0
    }
}
