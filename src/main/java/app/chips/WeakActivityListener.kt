/*
 * Passes service callbacks to an activity held only through a weak reference. When the activity is
 * gone or does not implement ServiceCallbacks, state and event calls are dropped.
 */
package app.chips

import androidx.fragment.app.FragmentActivity
import app.feature.Callback
import app.feature.MenuEntry
import app.feature.ServiceCallbacks
import app.ptt5.TextSource
import java.lang.ref.WeakReference

/**
 * Forwards callbacks to the referenced activity when it implements `ServiceCallbacks`.
 */

class WeakActivityListener(private val activityRef: WeakReference<FragmentActivity>,
                           private val listener: TaskListFragment) : ServiceCallbacks {

    override fun isReady(): Boolean = true

    override fun onStateChanged(source: TextSource) {
        val callback = activityRef.get() as? ServiceCallbacks
        callback?.onStateChanged(source)
    }

    override fun onEvent(event: MenuEntry) {
        val callback = activityRef.get() as? ServiceCallbacks
        callback?.onEvent(event)
        // Runs on every menu event, even when no activity received the event.
        listener.actionHelper?.refresh()
    }

    /**
     * Updates are ignored.
     */
    override fun onUpdate(callback: Callback?) {}
}
