// The server config store under the name the button controller resolves it by.
package app.config

typealias ConfigurationStore = PreferenceStore
