// The tagged log (log, trace, debug, info, error by tag) under the name the connection files use.
package app.log

typealias TagLogger = log.TagLog
