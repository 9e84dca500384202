/*
 * Registers a MapboxViewCallbacks listener built with this producer scope for the view's global
 * layouts, and suspends until the channel closes, then removes that listener.
 */
package app.util

import android.view.View
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<*>.collectViewLayout(view: View) {
    val contextScope = this
    val listener = MapboxViewCallbacks(contextScope)
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    contextScope.awaitClose {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
