package services

import events.AppObserver
import app.connection2.AppProvider
import events.ServiceHandle

// AppProvider's lookups under the names this package's callers import.

fun <T : ServiceHandle> getComponent(type: Class<T>): T = AppProvider.getComponent(type)

fun registerObserver(observer: AppObserver) = AppProvider.registerObserver(observer)

fun unregisterObserver(observer: AppObserver) = AppProvider.unregisterObserver(observer)
