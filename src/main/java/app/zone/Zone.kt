/*
 * Holds a map zone and its feature, with equality and hashing based on id alone.
 */
package app.zone

import java.util.Date

class Zone(
    var id: Int = 0,
    var feature: ZoneFeature? = null
) {
    var serverId = 0
    var createdAt: Date? = null
    var updatedAt: Date? = null

    /**
     * serverId, dates and feature play no part, so zones with the same id are equal; keep id fixed
     * while a zone sits in a hash-based collection.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun equals(other: Any?): Boolean {
        return other != null && other is Zone && id == other.id
    }

    override fun toString(): String {
        return "Zone(id=$id, serverId=$serverId, createdAt=$createdAt, updatedAt=$updatedAt, feature=$feature)"
    }
}
