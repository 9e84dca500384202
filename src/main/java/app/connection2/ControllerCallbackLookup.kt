/*
 * Fetches the StateListener, imported here as ControllerCallback, through the component's Koin
 * instance, passing two nulls.
 */
package app.connection2

import app.connection2.StateListener as ControllerCallback

class ControllerCallbackLookup(private val koinComponent: qr.KoinLookupComponent) : () -> ControllerCallback {

  override fun invoke(): ControllerCallback {
    return koinComponent.getKoin().a.c().c(ControllerCallback::class, null, null)
  }

}
