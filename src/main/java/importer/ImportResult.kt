package importer

import app.beacon.FixedBeacon

/** An import's outcome: how many beacons the gateway took (new ones), and every beacon the file gave. */
data class ImportResult(val importedCount: Int, val beacons: List<FixedBeacon>)
