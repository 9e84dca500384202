/*
 * Maps Rx values by kind: kind 0 takes the drawer state's current action title, which is null when
 * there is no action; other kinds turn a Double into its relative offset, so 19.6 gives 1.0 and
 * 9.8 gives 0.
 */
package app.startup2

import app.drawer.DrawerState
import io.reactivex.functions.Function

class ValueMapper(private val kind: Int) : Function<Any?, Any?> {

    companion object {
        val TITLE_MAPPER = ValueMapper(0)
        val CALIBRATION_MAPPER = ValueMapper(1)
    }

    override fun apply(o: Any): Any? = when (kind) {
        0 -> {
            with(o as DrawerState) {
                currentAction?.title
            }
        }

        else -> {
            // relative deviation from 9.8 (gravity)
            ((o as Double) - 9.8) / 9.8
        }
    }


}
