/*
 * Holds small shared helpers: reporting missing serialized fields from bitmasks, asserting the
 * main thread, and flooring a double.
 */
package app.util2

import android.os.Looper
import ar.f_2
import cr.v0_2
import kotlinx.serialization.MissingFieldException

object Utils {

    // Collects the names of the fields that are set in mask but not in seen.
    @JvmStatic
    fun throwMissingFields(seen: Int, mask: Int, descriptor: f_2): kotlin.Nothing {
        val missing: MutableList<String> = mutableListOf()
        run {
            // With mask 0b111 and seen 0b101, this gives 0b010, so field index 1 is missing.
            val fieldsMissingMask = seen.inv() and mask
            for (i in 0 until 32) {
                if (fieldsMissingMask and (1 shl i) != 0) {
                    missing.add((descriptor as v0_2).e[i])
                }
            }
        }
        throw MissingFieldException(missing, (descriptor as v0_2).a)
    }

    @JvmStatic
    fun checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper())
            throw IllegalStateException("Must be called from the main thread.")
    }

    @JvmStatic
    fun floorToInt(d: Double): Int {
        val i = d.toInt()
        // toInt truncates toward zero, so -1.5 gives -1, which exceeds -1.5, and -2 is returned.
        return if (i.toDouble() <= d) i else i - 1
    }
}
