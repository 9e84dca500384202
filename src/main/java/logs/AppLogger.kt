// The tagged log under the name the LWP event callback calls it.
package logs

typealias AppLogger = app.log.CrashLog
