/*
 * Declares a lookup for typed services together with the app context, readiness, event logging,
 * traffic recording, lifecycle hooks and observer registration. NorvivexConnection pulls
 * FeatureManager, PreferenceStore and AudioControl through get when it is constructed.
 */
package app.connection2

import android.content.Context
import app.core.TrafficStatsRecorder
import events.AppObserver
import events.ServiceHandle

interface ServiceLocator {
    /**
     * Every alias default below forwards here unchanged, so an implementation only has to supply
     * this lookup.
     */
    operator fun <T : ServiceHandle> get(serviceClass: Class<T>): T

    val context: Context

    fun isReady(): Boolean

    fun logEvent(type: Int, level: Int, vararg args: Any?)

    /**
     * The default getTrafficRecorder also returns this recorder unless it is overridden.
     */
    val networkMonitor: TrafficStatsRecorder

    /** The traffic recorder that the gateway's REST clients count their bytes on. */
    fun getTrafficRecorder(): app.core.TrafficRecorder = networkMonitor

    fun onStart()

    fun onStop()

    fun register(observer: AppObserver)

    fun runWhenReady(block: () -> Unit)

    fun unregister(observer: AppObserver)

    /* The other names that callers use for get. */
    fun <T : ServiceHandle> resolve(serviceClass: Class<T>): T = get(serviceClass)
    fun <T : ServiceHandle> require(serviceClass: Class<T>): T = get(serviceClass)
    fun <T : ServiceHandle> requireService(serviceClass: Class<T>): T = get(serviceClass)
    fun <T : ServiceHandle> getService(serviceClass: Class<T>): T = get(serviceClass)
    fun <T : ServiceHandle> getComponent(serviceClass: Class<T>): T = get(serviceClass)
    fun <T : ServiceHandle> getUnscoped(serviceClass: Class<T>): T = get(serviceClass)
}
