// The app config's sync under the package name the consumer adapter imports.
package app.config.sync

typealias ConfigRepository = app.appconfig.sync.ConfigRepository
