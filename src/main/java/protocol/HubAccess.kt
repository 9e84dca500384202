package protocol

import android.content.Context
import app.connection2.AppProvider
import events.AppObserver

/** Registers an observer of the hub's events (channel, user, connection changes...). */
fun addListener(observer: AppObserver) = AppProvider.registerObserver(observer)

/** Removes an observer that addListener registered. */
fun removeListener(observer: AppObserver) = AppProvider.unregisterObserver(observer)

/** The application's context. */
val appContext: Context get() = AppProvider.getAppContext()
