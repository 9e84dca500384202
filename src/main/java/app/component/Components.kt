package app.component

import app.connection2.AppProvider
import events.ServiceHandle

/** AppProvider's hub lookup under the name the channel list imports. */
fun <T : ServiceHandle> getComponent(type: Class<T>): T = AppProvider.getComponent(type)
