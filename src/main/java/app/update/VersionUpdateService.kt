package app.update

/**
 * The app-update info service as ServiceModule registers it (SimpleServiceFactory builds
 * update.AppUpdateInfoUseCase, a new one per request). Nothing asks for it yet, so it declares
 * nothing.
 */
interface VersionUpdateService
