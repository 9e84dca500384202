package log

/** The app's logger under the name the call screens import. */
typealias TraceLog = app.log.AppLogger
