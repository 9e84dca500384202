// The silent crash report under the name the error actions use: created for its side effect.
package log

typealias ErrorReport = app.log.SilentCrashHandler
