package app.connection2

import android.content.Context
import app.core.TrafficStatsRecorder
import events.AppObserver
import events.ServiceHandle

/**
 * get(X::class.java) returns the instance bound to that class. The interface also exposes
 * lifecycle hooks and observer registration.
 */
interface ServiceLocator {
    operator fun <T : ServiceHandle> get(serviceClass: Class<T>): T

    val context: Context

    fun isReady(): Boolean

    fun logEvent(type: Int, level: Int, vararg args: Any?)

    val networkMonitor: TrafficStatsRecorder

    fun onStart()

    fun onStop()

    fun register(observer: AppObserver)

    fun runWhenReady(block: () -> Unit)

    fun unregister(observer: AppObserver)
}
