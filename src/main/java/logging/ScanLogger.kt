package logging

/** The beacon scan's log defaults under the name the scan adapters import. */
typealias ScanLogger = scanning.ScanLogger
