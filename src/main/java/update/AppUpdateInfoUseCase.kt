package update

/** The app-update info service under the name SimpleServiceFactory builds it by. */
typealias AppUpdateInfoUseCase = app.update.VersionUpdateService
