package app.connection2

import android.content.Context
import android.content.res.Resources
import app.disposables.CompositeDisposable
import app.log.AppLogger
import app.ui.base.DefaultSchedulerProvider
import app.core.TrafficStatsRecorder
import events.AppObserver
import events.ServiceHandle
import java.lang.ref.WeakReference
import unnamed.LogBuilder

/**
 * Process-wide access point to the current ServiceHub; every accessor below throws
 * NullPointerException while app is null.
 */
internal object AppProvider {
    val cacheStore: DefaultSchedulerProvider = DefaultSchedulerProvider()
    /**
     * Volatile so that a hub assigned on one thread is visible to readers on other threads.
     */
    @Volatile var app: ServiceHub? = null
    var cacheManager: CompositeDisposable = CompositeDisposable()
    /**
     * Weak reference, so holding it does not keep the Context from being collected.
     */
    var contextRef: WeakReference<Context>? = null

    @JvmStatic
    fun getAppContext(): Context {
        return app!!.context
    }

    @JvmStatic
    val resources2: Resources
        get() = getAppContext().getResources()

    @JvmStatic
    fun getStorage(): TrafficStatsRecorder {
        return app!!.getDeviceManager()
    }

    @JvmStatic
    fun registerObserver(observer: AppObserver) {
        AppLogger.warning {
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
}
