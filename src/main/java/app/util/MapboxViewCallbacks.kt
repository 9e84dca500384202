package app.util

import android.view.ViewTreeObserver
import kotlinx.coroutines.channels.ProducerScope

/** collectViewLayout's listener: each layout pass of the view is sent to the producer. */
class MapboxViewCallbacks(private val scope: ProducerScope<*>) : ViewTreeObserver.OnGlobalLayoutListener {
    @Suppress("UNCHECKED_CAST")
    override fun onGlobalLayout() {
        (scope as ProducerScope<Unit>).trySend(Unit)
    }
}
