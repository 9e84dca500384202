/*
 * Casts the MenuHost to SelectionCallback and calls onChanged; any other host throws
 * ClassCastException.
 */
package app.call

import app.feature.MenuHost
import app.listeners2.SelectionCallback

object OtherServiceStopLambda : (MenuHost) -> Unit {
    override fun invoke(callback: MenuHost) {
        (callback as SelectionCallback).onChanged()
    }
}
