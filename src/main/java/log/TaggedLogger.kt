// The tagged log (trace, debug, info, error by tag) under the name the settings callbacks use.
package log

typealias TaggedLogger = TagLog
