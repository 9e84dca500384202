package app.update

/**
 * The app-update info service as ServiceModule registers it (SimpleServiceFactory builds it, a new
 * one per request). Nothing asks for it yet, so it holds nothing.
 */
class VersionUpdateService
