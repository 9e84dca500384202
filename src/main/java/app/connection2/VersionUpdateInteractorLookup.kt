/*
 * Fetches a VersionUpdateInteractor through the Koin instance of the given component on every
 * call, passing the class and two nulls.
 */
package app.connection2

import app.update.VersionUpdateInteractor

class VersionUpdateInteractorLookup(private val koinComponent: qr.KoinLookupComponent) : () -> VersionUpdateInteractor {

  override fun invoke(): VersionUpdateInteractor {
    return koinComponent.getKoin().a.c().c(VersionUpdateInteractor::class, null, null)
  }

}
