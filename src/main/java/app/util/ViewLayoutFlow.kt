package app.util

import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The view's layout passes as a flow, one Unit each, listened to only while collected. */
fun ViewLayoutFlow(view: View): Flow<Unit> = callbackFlow { collectViewLayout(view) }

/** collectViewLayout's listener: one Unit into the flow per layout pass. */
class MapboxViewCallbacks(private val scope: ProducerScope<*>) : ViewTreeObserver.OnGlobalLayoutListener {
    @Suppress("UNCHECKED_CAST")
    override fun onGlobalLayout() {
        (scope as ProducerScope<Unit>).trySend(Unit)
    }
}
