/*
 * Draws markers for tracked users over a MapView and turns touch events into selection callbacks.
 * showUserStatus keeps one UserItem per other user in userItems, and showUserRoute keeps the self
 * marker in ownItem; each change calls requestRedraw. c passes every item, then ownItem, to
 * drawItem, and l repeats the same anchor math to test a touch against each icon's bounds.
 */
package app.map.users

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import app.model.User2
import app.tracking.TrackingView
import app.tracking.UserTrackingPresenter.PositionStatus
import c.HotspotSwitch
import org.osmdroid.api.IMapView
import lq.b_2
import ls.OsmOverlay
import ls.OsmOverlayItem
import org.osmdroid.views.MapView
import java.util.concurrent.ConcurrentHashMap

class UsersDrawer(
    val mapView: MapView,
    private val userIcon: Drawable,
    context: Context
) :
    OsmOverlay(), OsmOverlay.Snappable, TrackingView {

    /**
     * Kept outside userItems, so onUserSelected and the hit test in l never touch the self marker.
     */
    var ownItem: UserItem? = null

    private var selectionListener: TrackingView.TrackingSelectionCallback? = null

    private val iconSelector by lazy { IconSelector(context) }

    /**
     * Keyed by user id; the concurrent map lets c and l iterate while entries change.
     */
    val userItems = ConcurrentHashMap<Int, UserItem>()

    private val tempRect = Rect()

    private val tempPoint = Point()

    var showPlaceholder = true

    val redraw = b_2<Boolean>()

    /**
     * Every pass ends with requestRedraw, so each call of c pushes another value on redraw.
     */
    override fun c(canvas: Canvas, mapView: MapView) {

        val p = mapView.projection

        userItems.values.forEach {

            p.t(it.a, tempPoint)
            drawItem(canvas, it, tempPoint, mapView.mapOrientation)
        }

        ownItem?.let {
            p.t(it.a, tempPoint)
            drawItem(canvas, it, tempPoint, mapView.mapOrientation)
        }

        requestRedraw()
    }

    override fun onUserSelected(user: User2) {

        // Removal stops the user being drawn or hit until showUserStatus recreates the entry;
        // redraw is requested only if something was removed.
        if (userItems.remove(user.id) != null) {
            requestRedraw()
        }
    }

    override fun showUserStatus(user: User2, status: PositionStatus) {

        // users reported at 0,0 are skipped
        if (user.location?.latitude == 0.0 && user.location?.longitude == 0.0) return

        // Self users go through showUserRoute instead. A null location passes the zero check, and
        // a new item then stays at 0,0 because update copies only a non-null location.
        if (!user.isSelf) {

            if (userItems[user.id] == null) {
                 userItems[user.id] = UserItem(user, iconSelector)
            }

            userItems[user.id]?.apply {
                update(user, status)
                requestRedraw()
            }
        }
    }

    override fun showUserRoute(user: User2, status: PositionStatus) {

        val up = user.location

        // Either coordinate being nonzero is enough: 0.0,12.5 is accepted.
        if (up != null && (up.latitude != 0.0 || user.location?.longitude != 0.0)) {

            // Created on the first accepted call; later calls update it whatever user is passed.
            val item = ownItem ?: UserItem(user, iconSelector).also { ownItem = it }

            item.update(user, status)

            requestRedraw()
        }
    }

    override fun l(e: MotionEvent?, m: MapView?): Boolean {

        val p = m!!.projection
        val s = p.k

        val hits = ArrayList<Int>()

        userItems.keys.forEach { itemID ->

            val item = userItems[itemID]

            item?.a?.let {
                p.t(it, tempPoint)
            }

            val anchor = when {

                showPlaceholder && item == null ->
                    4

                else ->
                    0
            }

            val icon = item?.a(anchor) ?:
                userIcon.also { OsmOverlayItem.b(it, anchor) }

            val a = item?.c ?: DEFAULT_ANCHOR

            icon.applyAnchor(a)

            val valid = item?.visible ?: false

            if (valid) {

                // Shifts the touch into the icon's frame, where the anchor is 0,0: tempPoint
                // (100,200), s at 0,0 and touch (105,190) give (5,-10), inside the bounds
                // (-20,-60,20,0) that case 2 sets for a 40x60 icon.
                val tx = -tempPoint.x + s.left + e!!.x.toInt()
                val ty = -tempPoint.y + s.top + e.y.toInt()

                if (icon.bounds.contains(tx, ty)) {
                    hits += itemID
                }
            }
        }

        when (hits.size) {

            0 ->
                selectionListener?.run {
                    onSelectionCleared()
                }

            1 -> selectionListener?.run {
                onMarkerSelected(hits.first())
            }

            else -> selectionListener?.run {
                onSelectionChanged(hits)
            }
        }

        // Returns whether any item was hit.
        return hits.isNotEmpty()
    }

    override fun a(p: Point, iMapView: IMapView) {}

    /**
     * Synchronized on this drawer because tempRect is shared. Setting bounds copies the rect's
     * values, so tempRect can be reused afterwards.
     */
    @Synchronized
    fun Drawable.applyAnchor(a: Int): Drawable {

        val width = intrinsicWidth
        val height = intrinsicHeight

        val x = 0
        val y = 0

        tempRect.set(x, y, x + width, y + height)

        // DEFAULT_ANCHOR 0 becomes 3, the value UserItem sets, so both give the same placement.
        val a2 = when (a) {
            0 -> 3
            else -> a
        }

        // Where the anchor point lands on the icon: 2 bottom-center, 3 top-center, 4 right-middle,
        // 5 left-middle, 7 bottom-right, 6 top-right, 9 bottom-left, 1 center, and 8 or any
        // unlisted value top-left.
        when (HotspotSwitch.b(a2)) {

            // x centered
            2 ->
                tempRect.offset(-width / 2, -height)

            3 ->
                tempRect.offset(-width / 2, 0)

            // y centered
            4 ->
                tempRect.offset(-width, -height / 2)

            5 ->
                tempRect.offset(0, -height / 2)

            // top/bottom
            7 ->
                tempRect.offset(-width, -height)

            6 ->
                tempRect.offset(-width, 0)

            8 ->
                tempRect.offset(0, 0)

            9 ->
                tempRect.offset(0, -height)

            // center/center
            1 ->
                tempRect.offset(-width / 2, -height / 2)
        }

        bounds = tempRect

        return this
    }

    /**
     * Bounds are reset before each draw because IconSelector hands the same Drawable to every item
     * with equal flags. The label shares the icon's anchor one icon height higher: point (100,200)
     * with a 60 px icon puts it at (100,140).
     */
    fun drawItem(c: Canvas, item: UserItem, point: Point, angle: Float) {

        if (!item.visible) return

        val icon = item.a(0) ?: return
        val anchor = item.c

        icon.applyAnchor(anchor)

        OsmOverlay.g(c, icon, point.x, point.y, angle)

        val label = item.label

        label.applyAnchor(anchor)

        OsmOverlay.g(c, label, point.x, point.y - icon.intrinsicHeight, angle)
    }

    override fun setOfflineMode(isOffline: Boolean) {}

    override fun setSelectionListener(selectionListener: TrackingView.TrackingSelectionCallback?) {
        this.selectionListener = selectionListener
    }

    fun requestRedraw() {
        redraw.onNext(true)
    }

    companion object {
        const val DEFAULT_ANCHOR = 0
    }
}
