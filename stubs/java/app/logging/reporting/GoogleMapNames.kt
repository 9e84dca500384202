// Play services maps' GoogleMap, Marker and MarkerOptions members under the short names the Google
// map user layer (UserMarkerLayer, MapReadyListener) calls them by, handed on to the library's own
// members: d/f set the map and marker click listeners, a removes a marker, b/d/e/h are a marker's
// title, icon and anchor.
package app.logging.reporting

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

internal fun GoogleMap.d(listener: GoogleMap.OnMapClickListener) = setOnMapClickListener(listener)

internal fun GoogleMap.f(listener: GoogleMap.OnMarkerClickListener) = setOnMarkerClickListener(listener)

internal fun Marker.a() = remove()

internal var MarkerOptions.b: String?
    get() = title
    set(value) { title(value) }

internal var MarkerOptions.d: BitmapDescriptor?
    get() = icon
    set(value) { icon(value) }

internal var MarkerOptions.e: Float
    get() = anchorU
    set(value) { anchor(value, anchorV) }

internal var MarkerOptions.h: Float
    get() = anchorV
    set(value) { anchor(anchorU, value) }
