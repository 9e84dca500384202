/*
 * A GeoJSON-style feature whose equality and hash cover id, type, geometry and properties, with
 * nested values compared by their own equals.
 */
package app.zone

class ZoneFeature(
        var id: Int = 0,
        var type: String = "",
        var geometry: GeoJsonPolygon? = null,
        var properties: ZoneProperties? = null
) {

    override fun hashCode(): Int {
        // Null geometry or properties add 0. For id 2, an empty type and both null, the result is
        // 2 × 31 × 31 × 31 = 59582.
        var result = id
        result = 31 * result + type.hashCode()
        result = 31 * result + (geometry?.hashCode() ?: 0)
        result = 31 * result + (properties?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ZoneFeature(id=$id, type=$type, geometry=$geometry, properties=$properties)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZoneFeature) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (geometry != other.geometry) return false
        if (properties != other.properties) return false

        return true
    }
}
