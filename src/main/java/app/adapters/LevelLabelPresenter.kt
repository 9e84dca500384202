// The intent log (tag, started line, the intent) under the name the service status adapter calls.
package app.adapters

typealias LevelLabelPresenter = IntentLogger
