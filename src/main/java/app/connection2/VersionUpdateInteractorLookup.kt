package app.connection2

import app.update.VersionUpdateInteractor

/**
 * Resolves VersionUpdateInteractor from Koin on every call; nothing is cached.
 */
class VersionUpdateInteractorLookup(private val koinComponent: qr.a_2) : () -> Any {

  override fun invoke(): Any {
    return koinComponent.getKoin().a.c().c(VersionUpdateInteractor::class, null, null)
  }

}
