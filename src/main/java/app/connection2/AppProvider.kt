/*
 * Keeps one process-wide ServiceHub in a volatile field and routes every context, resources,
 * storage, component and observer call through it. Most accessors dereference the hub with `!!`,
 * so they throw NullPointerException until `app` (or its alias `instance`) is set; only
 * `get(type)`, `find` and the nullable hub aliases return null instead. Observer registration and
 * removal log a warning with the observer's simple class name, then pass the call to the hub. The
 * many alias members forward to these few methods and add no behaviour of their own.
 */
package app.connection2

import android.content.Context
import android.content.res.Resources
import app.disposables.CompositeDisposable
import app.log.AppLogger
import app.ui.base.DefaultSchedulerProvider
import app.core.TrafficStatsRecorder
import connection2.ConnectionInfo
import connection2.ConnectionService
import events.AppObserver
import events.ServiceHandle
import java.lang.ref.WeakReference
import unnamed.LogBuilder

internal object AppProvider {
    val cacheStore: DefaultSchedulerProvider = DefaultSchedulerProvider()
    @Volatile @get:JvmName("appOrNull") var app: ServiceHub? = null
    var cacheManager: CompositeDisposable = CompositeDisposable()
    /**
     * getAppContext reads the hub's context, not this weak reference, so setting contextRef alone
     * makes no context available.
     */
    var contextRef: WeakReference<Context>? = null

    @JvmStatic
    fun getAppContext(): Context {
        // Throws NullPointerException when no hub has been set yet.
        return app!!.context
    }

    @JvmStatic
    val resources2: Resources
        get() = getAppContext().getResources()

    @JvmStatic
    fun getStorage(): TrafficStatsRecorder {
        // The recorder returned here is whatever the hub's getDeviceManager returns.
        return app!!.getDeviceManager()
    }

    @JvmStatic
    fun registerObserver(observer: AppObserver) {
        AppLogger.warning {
            // getSimpleName returns an empty string for anonymous classes, so the observer made by
            // addConnectionLostListener logs as just "registerObserver begin ".
            LogBuilder.of("registerObserver begin ").append(observer.javaClass.getSimpleName()).toString()
        }
        app!!.register(observer)
    }

    @JvmStatic
    fun unregisterObserver(observer: AppObserver) {
        AppLogger.warning {
            LogBuilder.of("unregisterObserver begin ").append(observer.javaClass.getSimpleName()).toString()
        }
        app!!.unregister(observer)
    }

    @JvmStatic
    fun <T : ServiceHandle> getComponent(type: Class<T>): T {
        return app!!.get(type)
    }

    /* The other names that callers use for the hub, its services, observers and context. */
    var instance: ServiceHub?
        get() = app
        set(value) { app = value }
    var contextReference: WeakReference<Context>?
        get() = contextRef
        set(value) { contextRef = value }
    val serviceHub: ServiceHub? get() = app
    val container: ServiceHub? get() = app
    val registry: ServiceHub? get() = app
    val services: ServiceHub? get() = app
    val hub: ServiceHub? get() = app
    val serviceLocator: ServiceHub? get() = app
    val locator: ServiceHub? get() = app
    val current: ServiceHub? get() = app
    val component: ServiceHub? get() = app
    /**
     * Throws when no hub is set; use `current` or another nullable alias to test for one first.
     */
    @JvmStatic fun getApp(): ServiceHub = app!!
    @get:JvmName("appContextValue") val appContext: Context get() = getAppContext()
    val applicationContext: Context get() = getAppContext()
    @JvmStatic fun appContext(): Context = getAppContext()
    @JvmStatic fun getResources(): Resources = resources2
    @get:JvmName("storageValue") val storage: TrafficStatsRecorder get() = getStorage()
    @JvmStatic fun trafficStatsRecorder(): TrafficStatsRecorder = getStorage()
    /**
     * Unlike getComponent, this returns null when no hub is set instead of throwing.
     */
    @JvmStatic fun <T : ServiceHandle> get(type: Class<T>): T? = app?.get(type)
    /**
     * The reified type argument picks the class, so get<Foo>() is the same call as
     * getComponent(Foo::class.java) and throws the same way when no hub is set.
     */
    inline fun <reified T : ServiceHandle> get(): T = getComponent(T::class.java)
    inline fun <reified T : ServiceHandle> componentSync(): T = getComponent(T::class.java)
    @JvmStatic fun <T : ServiceHandle> find(type: Class<T>): T? = app?.get(type)
    @JvmStatic fun <T : ServiceHandle> from(type: Class<T>): T = getComponent(type)
    @JvmStatic fun <T : ServiceHandle> getService(type: Class<T>): T = getComponent(type)
    @JvmStatic fun <T : ServiceHandle> requireService(type: Class<T>): T = getComponent(type)
    @JvmStatic fun addObserver(observer: AppObserver) = registerObserver(observer)
    @JvmStatic fun register(observer: AppObserver) = registerObserver(observer)
    @JvmStatic fun unregister(observer: AppObserver) = unregisterObserver(observer)

    /** Runs the listener each time the server link is lost. */
    @JvmStatic
    fun addConnectionLostListener(listener: () -> Unit) {
        registerObserver(object : ConnectionService {
            override fun onConnectionStateChanged(state: ConnectionInfo) {
                // Every other state is ignored, and the listener runs again on each later
                // ConnectionLost report.
                if (state.state == ConnectionInfo.ConnectionState.ConnectionLost) listener()
            }
        })
    }
}
