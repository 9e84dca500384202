// The call configuration and settings under the names DataSourceModule registers them (package repository).
package app.call.config

typealias CallConfig = repository.CallConfig
typealias CallSettings = repository.CallSettings
