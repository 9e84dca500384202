// The hub's services as top-level lookups.
package app.di

import app.connection2.AppProvider
import events.ServiceHandle

/** The running hub's service for [type] (AppProvider.getComponent). */
fun <T : ServiceHandle> getComponent(type: Class<T>): T? = AppProvider.getComponent(type)
