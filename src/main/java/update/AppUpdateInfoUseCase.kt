package update

import app.update.VersionUpdateService

/**
 * The version update service that ServiceModule binds (app/di2/SimpleServiceFactory builds a new
 * one per lookup). Nothing in the app calls a member of it, so it declares none.
 */
class AppUpdateInfoUseCase : VersionUpdateService
