package ls

import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import org.osmdroid.api.IGeoPoint
import org.osmdroid.api.IMapView
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.OverlayItem

/**
 * osmdroid's Overlay: c draws it (the non-shadow pass), l answers a
 * confirmed single tap, g draws a drawable at a screen point, turned against the map's rotation.
 */
abstract class OsmOverlay : Overlay() {

    open fun c(canvas: Canvas, mapView: MapView) {}

    open fun l(e: MotionEvent?, m: MapView?): Boolean = false

    override fun draw(canvas: Canvas, mapView: MapView, shadow: Boolean) {
        if (!shadow) c(canvas, mapView)
    }

    override fun onSingleTapConfirmed(e: MotionEvent, mapView: MapView): Boolean = l(e, mapView)

    /** An overlay that snaps a screen point to its items. */
    interface Snappable {
        fun a(p: Point, iMapView: IMapView)
    }

    companion object {
        private val bounds = Rect()

        @JvmStatic
        @Synchronized
        fun g(canvas: Canvas, drawable: Drawable, x: Int, y: Int, mapOrientation: Float) {
            canvas.save()
            canvas.rotate(-mapOrientation, x.toFloat(), y.toFloat())
            drawable.copyBounds(bounds)
            drawable.setBounds(bounds.left + x, bounds.top + y, bounds.right + x, bounds.bottom + y)
            drawable.draw(canvas)
            drawable.bounds = bounds
            canvas.restore()
        }
    }
}

/**
 * osmdroid's OverlayItem: a is its point, b its marker, c its hotspot
 * (an OverlayItem.HotspotPlace ordinal), a(state) the marker set to a state, b(drawable, state)
 * sets a drawable's state; c is 0 until set.
 */
open class OsmOverlayItem(point: IGeoPoint) : OverlayItem(null, null, point) {

    val a: IGeoPoint
        get() = point

    var b: Drawable?
        get() = mMarker
        set(value) {
            mMarker = value
        }

    @JvmField
    var c: Int = 0

    fun a(state: Int): Drawable? = getMarker(state)

    companion object {
        @JvmStatic
        fun b(drawable: Drawable, state: Int) = setState(drawable, state)
    }
}
