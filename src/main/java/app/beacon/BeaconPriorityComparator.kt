/*
 * Orders beacons so those needing attention come first: placed beacons not seen within staleDays
 * lead. Then come beacons with a known, non-zero battery level, lowest level first. Display name
 * breaks the remaining ties.
 */
package app.beacon

import java.util.Comparator

class BeaconPriorityComparator(val staleDays: Int) : Comparator<FixedBeacon> {

    override fun compare(a: FixedBeacon, b: FixedBeacon): Int {
        // 1. Maintenance first
        val aMaint = a.needsMaintenance(staleDays)
        val bMaint = b.needsMaintenance(staleDays)
        if (aMaint && !bMaint) return -1
        if (!aMaint && bMaint) return 1

        // 2. Known battery level before unknown (batteryLevel == 0)
        val aHasStatus = a.batteryLevel != 0
        val bHasStatus = b.batteryLevel != 0

        if (aHasStatus && !bHasStatus) return -1
        if (!aHasStatus && bHasStatus) return 1

        // 3. Battery low → first
        if (a.batteryLevel != b.batteryLevel)
            // Both levels are known here, or both are zero; for example, 15 sorts before 60.
            return a.batteryLevel.compareTo(b.batteryLevel)

        return a.displayName().compareTo(b.displayName())
    }
}
