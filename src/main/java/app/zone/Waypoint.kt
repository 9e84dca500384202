package app.zone

/**
 * A waypoint group as the map shows it: a route (its title, positions and line style) and its
 * markers. The map reads it as elements (one per marker) and a line through the route's positions.
 */
data class Waypoint(
    val route: Route,
    val markers: List<Marker>,
    val id: Int = 0,
    val groupId: Int = id
) {
    data class Route(
        val title: String?,
        val positions: List<Position> = emptyList(),
        val style: RouteStyle? = null
    )

    data class RouteStyle(
        val stroke: Boolean,
        val color: String?,
        val weight: Double,
        val opacity: Double,
        val fillColor: String?,
        val fillOpacity: Double,
        val id: String?
    )

    data class Marker(
        val id: Int = 0,
        val name: String?,
        val title: String?,
        val description: String?,
        val style: Style,
        val label: Label,
        val position: Position
    )

    data class Style(val color: Int)

    data class Label(val text: String?)

    data class Position(val latitude: Double, val longitude: Double)

    data class LatLng(val latitude: Double, val longitude: Double)

    data class ElementStyle(val color: String)

    data class Element(val id: Int, val point: LatLng, val style: ElementStyle, val title: String?, val text: String?)

    data class LineStyle(val color: String?)

    data class Line(val points: List<LatLng>, val style: LineStyle)

    /** One element per marker, its colour as "#AARRGGBB". */
    val elements: List<Element>
        get() = markers.map {
            Element(
                it.id,
                LatLng(it.position.latitude, it.position.longitude),
                ElementStyle(String.format("#%08X", it.style.color)),
                it.title,
                it.description
            )
        }

    /** The route's line; none with fewer than two positions. */
    val line: Line?
        get() = if (route.positions.size < 2) null else Line(
            route.positions.map { LatLng(it.latitude, it.longitude) },
            LineStyle(route.style?.color)
        )
}
