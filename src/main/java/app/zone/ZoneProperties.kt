/*
 * Wraps a GeoJsonPath style. Two properties are equal and hash alike exactly when their styles
 * are, by GeoJsonPath's own equals and hashCode.
 */
package app.zone

class ZoneProperties(
    var style: GeoJsonPath
) {
    override fun toString(): String {
        return "ZoneProperties(style=$style)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZoneProperties) return false
        if (style != other.style) return false
        return true
    }

    override fun hashCode(): Int {
        return style.hashCode()
    }
}
