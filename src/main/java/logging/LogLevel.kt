// The log levels (logging2.LogLevel) under the name the kinded adapters import.
package logging

typealias LogLevel = logging2.LogLevel
