// osmdroid's line, marker and map-events overlays under the minified names the osmdroid waypoint layer uses.
package ls

typealias n_2 = org.osmdroid.views.overlay.Polyline
typealias f_2 = org.osmdroid.views.overlay.Marker
typealias e_2 = org.osmdroid.views.overlay.MapEventsOverlay
