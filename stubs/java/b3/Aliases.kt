// Stand-in for the vendor BLE proximity SDK (not served by a registry): the scan period under its short package.
package b3

typealias ScanPeriod = proximity.config.ScanPeriod
