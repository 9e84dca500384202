/*
 * Holds polygon coordinates nested as rings of points, each point an array of numbers.
 */
package app.zone

data class GeoJsonPolygon(
    var coordinates: Array<Array<Array<Double>>>
) {
}
