/*
 * Holds a line's optional name, points and style; the nested classes are empty.
 */
package app.pelletia

data class Line(
    val name: String? = null,
    val latlngs: ArrayList<LatLng>? = null,
    val style: LineStyle? = null
) {
    class LatLng

    class LineStyle
}
