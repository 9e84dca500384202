/*
 * Casts the MenuHost to DismissCallback and calls onDismissed; any other host throws
 * ClassCastException.
 */
package app.call

import app.feature.MenuHost
import app.listeners2.DismissCallback

object ServiceStopLambda : (MenuHost) -> Unit {
    override fun invoke(callback: MenuHost) {
        (callback as DismissCallback).onDismissed()
    }
}
