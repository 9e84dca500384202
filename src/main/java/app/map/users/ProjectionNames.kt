package app.map.users

import android.graphics.Point
import android.graphics.Rect
import org.osmdroid.api.IGeoPoint
import org.osmdroid.views.Projection

// osmdroid Projection members under the minified names the users drawer calls.

/** The screen rectangle before rotation, which taps are measured against. */
val Projection.k: Rect
    get() = intrinsicScreenRect

/** The screen pixel of a point. */
fun Projection.t(point: IGeoPoint, out: Point): Point = toPixels(point, out)
