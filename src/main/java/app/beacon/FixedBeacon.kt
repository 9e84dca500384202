/*
 * Models one fixed beacon with its level, GPS position, placement state, battery level and
 * last-seen time. resolveStatus derives its display status from these fields. The comparator and
 * resolveStatus both rely on needsMaintenance and the rule that batteryLevel 0 means unknown.
 */
package app.beacon

import java.util.Date
import java.util.concurrent.TimeUnit

data class FixedBeacon(
    val id: String,
    val level: Int,
    val position: GpsPosition,
    val name: String = "",
    val note: String = "",
    val placedStatus: PlacedStatus = PlacedStatus.NOT_PLACED,
    val batteryLevel: Int = 0,
    val lastSeen: Date = EPOCH
) {

    companion object {
        /**
         * Double.MIN_VALUE is the smallest positive double, not a negative one, so this sentinel
         * fails isValid only through the explicit checks below.
         */
        val UNKNOWN_POSITION = GpsPosition(Double.MIN_VALUE, Double.MIN_VALUE)
        val DEFAULT_STATUS = PlacedStatus.NOT_PLACED
        val EPOCH = Date(0)
    }

    enum class PlacedStatus(val code: String) {
        NOT_DEPLOYED("0"),
        NOT_PLACED("1"),
        PLACED("2");

        companion object {
            /**
             * Looks up a status by its stored code string; an unknown code gives null from the
             * map.
             */
            val byCode: Map<String, PlacedStatus> = values().associateBy { it.code }
        }
    }

    data class GpsPosition(
        val latitude: Double,
        val longitude: Double
    ) {

        fun isValid(): Boolean =
            isValidLatitude(latitude) && isValidLongitude(longitude)

        companion object {
            fun isValidLatitude(latitude: Double): Boolean =
                latitude != Double.MIN_VALUE && latitude in -90.0..90.0

            fun isValidLongitude(longitude: Double): Boolean =
                longitude != Double.MIN_VALUE && longitude in -180.0..180.0
        }
    }

    /**
     * Maintenance wins over low battery, which wins over placement state.
     */
    fun resolveStatus(lowBatteryThreshold: Int, staleDays: Int): BeaconStatus =
        when {
            needsMaintenance(staleDays) -> BeaconStatus.MAINTENANCE
            isLowBattery(lowBatteryThreshold) -> BeaconStatus.LOW_BATTERY
            else -> when(placedStatus) {
                PlacedStatus.NOT_PLACED -> BeaconStatus.NOT_PLACED
                PlacedStatus.PLACED -> BeaconStatus.PLACED
                else -> BeaconStatus.NOT_DEPLOYED
            }
        }

    fun displayName(): String {
        // A blank name falls back to the id.
        if (name.isBlank() || name == "") return id

        // The note is appended only when it consists of two numbers separated by "-"
        val parts = note.split("-")

        // For example, note "3-12" gives "name (3-12)", while "-5" splits into "" and "5" and
        // gives just name.
        return if (parts.size == 2 && parts.all { it.toIntOrNull() != null }) {
            "$name (${note})"
        } else {
            name
        }
    }

    /**
     * Only placed beacons with a real lastSeen older than now minus staleDays qualify; EPOCH marks
     * never seen.
     */
    fun needsMaintenance(staleDays: Int): Boolean =
        placedStatus == PlacedStatus.PLACED &&
            lastSeen != EPOCH &&
            lastSeen.before(
                Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(staleDays.toLong()))
            )

    /**
     * A level of 0 is treated as unknown, never as low; with threshold 20, a level of 20 counts as
     * low.
     */
    fun isLowBattery(lowBatteryThreshold: Int): Boolean =
        batteryLevel != 0 && batteryLevel <= lowBatteryThreshold
}
