/*
 * Holds mutable drawing style for a map path: stroke and fill switches, colours, weight,
 * opacities, dash pattern, line ends and pointer behaviour.
 */
package app.zone

data class GeoJsonPath(
    var stroke: Boolean,
    var color: String,
    var weight: Double,
    var opacity: Double,
    var fill: Boolean,
    var fillColor: String,
    var fillOpacity: Double,
    var dashArray: String,
    var lineCap: String,
    var lineJoin: String,
    var clickable: Boolean,
    var pointerEvents: String,
    var className: String
    )
