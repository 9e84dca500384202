// Stand-in for the vendor BLE proximity SDK (not served by a registry): the manager under its short package.
package k3

typealias ProximityManager = proximity.ProximityManager
