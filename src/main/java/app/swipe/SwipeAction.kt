/*
 * Describes one swipe button through a per-position icon, handler and enabled check.
 */
package app.swipe

import app.feature.ServiceCallbacks

data class SwipeAction(
    val iconRes: (position: Int) -> Int,
    val action: (position: Int, ServiceCallbacks) -> Unit,
    val actionEnabled: (position: Int) -> Boolean
)
