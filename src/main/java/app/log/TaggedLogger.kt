// The tagged log (trace, debug, info, error by tag) under the name the gateway files use.
package app.log

typealias TaggedLogger = log.TagLog
