// The beacon scan's log defaults under the name the kinded adapters import.
package app.scanlog

typealias ScanLogger = scanning.ScanLogger
