/*
 * Draws one Google Maps marker per tracked user and turns taps on the map into selection
 * callbacks. Calls to showUserStatus or showUserRoute run buildItem, which picks a cached or newly
 * built icon and packs the user into a UserMarkerItem. addOrUpdateMarker then replaces that user's
 * marker on the UI thread. The markers map, keyed by title, is the shared state: addOrUpdateMarker
 * and removeMarker change it, and onMapClick scans it for markers near a tap. init requests the
 * map asynchronously, and until map is non-null, updates are dropped and taps are ignored.
 */
package app.logging.reporting

import android.annotation.SuppressLint
import android.graphics.Point
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.norvivex.flex.ctech.R
import app.core.UiThread
import app.log.AppLogger
import app.model.User
import app.tracking.MarkerSelection
import app.tracking.TrackingView
import app.tracking.UserTrackingPresenter.PositionStatus

@SuppressLint("PotentialBehaviorOverride")
class UserMarkerLayer(view : MapView) : TrackingView, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Immutable description of what one user's marker should show; addOrUpdateMarker uses title as
     * the markers key and compares latLng with defaultLatLng.
     */
    data class UserMarkerItem(
        val isHidden : Boolean,
        val tag : Int,
        val icon : BitmapDescriptor,
        val title : String,
        val latLng : LatLng
    ) {
        override fun toString() = buildString {
            append("UserMarkerItem")
            append("(")
            append("isHidden=")
            append(isHidden)
            append(", ")
            append("tag=")
            append(tag)
            append(", ")
            append("icon=")
            append(icon)
            append(", ")
            append("title=")
            append(title)
            append(", ")
            append("latLng=")
            append(latLng)
            append(")")
        }

        companion object {

            // Stands in for users without a known location; such items get no marker
            val defaultLatLng              = LatLng(180.0, 90.0)
        }
    }

    /**
     * Stays null until it is assigned once the map is ready; while it is null, addOrUpdateMarker
     * drops updates and onMapClick returns at once.
     */
    var map  : GoogleMap? = null

    val iconFactory : MarkerIconFactory
    /**
     * Live markers keyed by their title, which is the user's name, so each name has at most one
     * marker; the shown code changes entries only inside UiThread blocks.
     */
    val markers : HashMap<String, Marker> = HashMap()
    // Click tolerance around the touched point, 50dp in pixels
    val hitRadiusPx: Int

    /**
     * Receives selection results from onMapClick; when it is null, taps produce no callback.
     */
    private var listener: TrackingView.TrackingSelectionCallback? = null

    init {
        // The icon factory is given the application context rather than the view's own context.
        val context = view.context.applicationContext
        iconFactory = MarkerIconFactory(context)
        val density = view.resources.displayMetrics.density
        // Rounds dp to the nearest pixel; for example, density 2.75 gives 137.5 + 0.5 = 138px.
        hitRadiusPx = (50 * density + 0.5f).toInt()
        // The map arrives asynchronously through MapReadyListener, so map is not yet set when the
        // constructor returns.
        view.getMapAsync(MapReadyListener(this))
    }

    /**
     * Treats a tap as hitting every marker within hitRadiusPx of it on screen, so markers that
     * overlap become a multi-selection rather than a single pick.
     */
    override fun onMapClick(clickLatLng: LatLng) {
        val map = this.map ?: return
        val listener = this.listener ?: return
        // Works in screen pixels so the tolerance covers the same area on screen at any zoom
        // level.
        val pt : Point = map.projection.toScreenLocation(clickLatLng)
        // Builds the four corners of a square 2 * hitRadiusPx wide, centred on the tap; a 138px
        // radius gives a square 276px across.
        val p1 = Point(pt)
        p1.x -= hitRadiusPx
        p1.y -= hitRadiusPx
        val p2 = Point(pt)
        p2.x += hitRadiusPx
        p2.y -= hitRadiusPx
        val p3 = Point(pt)
        p3.x -= hitRadiusPx
        p3.y += hitRadiusPx
        val p4 = Point(pt)
        p4.x += hitRadiusPx
        p4.y += hitRadiusPx
        // Starting from a zero-size bounds at the tap and including each projected corner gives
        // the geographic box that covers the square.
        val hotspot = LatLngBounds(clickLatLng, clickLatLng)
            .including(map.projection.fromScreenLocation(p1))
            .including(map.projection.fromScreenLocation(p2))
            .including(map.projection.fromScreenLocation(p3))
            .including(map.projection.fromScreenLocation(p4))
        val markersInHotspot: Map<String, Marker> = markers.filterValues { hotspot.contains(it.position) }
        // Only markers whose tag is an Int count; addOrUpdateMarker tags each marker with the
        // user's id.
        val clickedUserIds = markersInHotspot.mapNotNull { it.value.tag as? Int }
        AppLogger.warning {
            "onMapClick: clickLatLng=$clickLatLng, hotspot=$hotspot, clickedUserIds=$clickedUserIds"
        }
        // No hit clears the selection, one hit selects that user id, and several hits pass the
        // whole id list.
        when (clickedUserIds.size) {
            0 -> listener.onSelectionCleared()
            1 -> listener.onMarkerSelected(clickedUserIds.single())
            else -> listener.onSelectionChanged(clickedUserIds)
        }
    }

    /**
     * Returning false for a marker this layer did not create leaves the map's default marker
     * handling in place.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val isKnown = markers.containsValue(marker)
        val isUnknown = isKnown == false
        if ( isUnknown != false ) {
            return false
        }
        // A known marker goes through the same hotspot search as a map tap, so markers next to it
        // are selected too; returning true stops the default handling.
        onMapClick(marker.position)
        return true
    }

    /**
     * Turns a user and a position status into a marker description, reusing an icon from
     * iconFactory.iconCache when the same name and flags have been seen before.
     */
    fun buildItem(user: User, status: PositionStatus): UserMarkerItem {
        val isInvisible = status == PositionStatus.Hidden
        // A user counts as old only if it is not current or not active, and the status is not the
        // first PositionStatus constant.
        val isOld = (!user.current || !user.active) && run {
            // Only the first status keeps the regular pin
            when (status.ordinal) {
                0 -> false
                else -> true
            }
        }
        // Each flag picks one icon variant; emergency is false when the user has no channel or the
        // channel's urgent value is not true.
        val selector = MarkerSelection(
            current = if (user.isTalking()) true else false,
            lkl = if (isOld) true else false,
            pin = if (user.current) true else false,
            radio = if (user.bridge != null) true else false,
            emergency = user.channel?.urgent == true
        )
        // The cache key combines the user name with the flags because createMarkerIcon is given
        // the title as well as the drawable.
        val iconKey = MarkerIconFactory.SelectorKey(user.name, selector)
        val cached = iconFactory.iconCache[iconKey]
        val icon = if (null != cached) {
            cached
        } else {
            // Radio variants exist only with pin false, so a current user with a bridge (pin and
            // radio both true) matches no row and gets ic_pin_user from else. Example: a current
            // user who is talking, not old, has no bridge and no urgent channel gives (true,
            // false, true, false, false), which selects ic_pin_user_talking.
            val icon = when (iconKey) {
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(current = false, lkl = false, pin = true, radio = false, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_user)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(current = true, lkl = false, pin = true, radio = false, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_user_talking)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(current = false, lkl = true, pin = true, radio = false, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_user_lkl)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(current = true, lkl = true, pin = true, radio = false, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_user_talking_lkl)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = false, pin = false, radio = false, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_users)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = false, pin = false, radio = false, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_users_talking)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = true, pin = false, radio = false, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_users_lkl)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = true, pin = false, radio = false, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_users_talking_lkl)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = false, pin = false, radio = true, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_radio_pin_users)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = false, pin = false, radio = true, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_radio_pin_users_talking)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = true, pin = false, radio = true, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_radio_pin_users_lkl)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = true, pin = false, radio = true, emergency = false)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_radio_pin_users_talking_lkl)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = false, pin = true, radio = false, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_user_emergency)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = false, pin = true, radio = false, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_user_talking_emergency)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = true, pin = true, radio = false, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_user_lkl_emergency)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = true, pin = true, radio = false, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_user_talking_lkl_emergency)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = false, pin = false, radio = false, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_users_emergency)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = false, pin = false, radio = false, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_users_talking_emergency)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = true, pin = false, radio = false, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_users_emergency_lkl)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = true, pin = false, radio = false, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_users_talking_emergency_lkl)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = false, pin = false, radio = true, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_radio_pin_users_emergency)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = false, pin = false, radio = true, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_radio_pin_users_talking_emergency)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(false, lkl = true, pin = false, radio = true, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_radio_pin_users_emergency_lkl)
                MarkerIconFactory.SelectorKey(iconKey.title, MarkerSelection(true, lkl = true, pin = false, radio = true, emergency = true)) -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_radio_pin_users_talking_emergency_lkl)
                else -> iconFactory.createMarkerIcon(iconKey.title, R.drawable.ic_pin_user)
            }
            // Nothing in this class removes cache entries, so the cache gains one icon for each
            // new combination of name and flags.
            iconFactory.iconCache[iconKey] = icon
            icon
        }

        // A user without lastLocation gets defaultLatLng, and addOrUpdateMarker draws no marker
        // for it.
        return UserMarkerItem(
            isHidden = isInvisible,
            tag = user.id,
            icon = icon,
            title = user.name,
            latLng = user.lastLocation?.let { LatLng(it.latitude, it.longitude) } ?: UserMarkerItem.defaultLatLng
        )
    }

    /**
     * Removes the marker stored under the user's name; a later showUserStatus or showUserRoute
     * call can add it back.
     */
    override fun onUserSelected(user: User) { removeMarker(user.name) }

    /**
     * Status and route updates take the same path: the item is rebuilt and the marker replaced.
     */
    override fun showUserStatus(user : User, status : PositionStatus) = addOrUpdateMarker(buildItem(user, status))

    override fun showUserRoute(user : User, status : PositionStatus) = addOrUpdateMarker(buildItem(user, status))

    override fun setOfflineMode(offline : Boolean) {
        // ignore
    }

    /**
     * Passing null turns off the selection callbacks that taps would send.
     */
    override fun setSelectionListener(listener: TrackingView.TrackingSelectionCallback?) {
        this.listener = listener
    }

    /**
     * Updates that arrive before map is set are dropped, not queued.
     */
    private fun addOrUpdateMarker(item : UserMarkerItem) {
        this.map?.let { map ->
            UiThread.execute({
                // The old marker is removed first, so an update replaces the marker rather than
                // moving it, and a hidden or location-less item ends up with no marker.
                markers.remove(item.title)?.a()
                // Items that are hidden or placed at defaultLatLng are not drawn.
                val shouldNotShow = item.isHidden || item.latLng == UserMarkerItem.defaultLatLng
                if (!shouldNotShow) {
                    val options = MarkerOptions()
                    options.b = item.title
                    options.position(item.latLng)
                    options.d = item.icon
                    options.e = 0.5f
                    options.h = 1.0f
                    val marker = map.addMarker(options)
                    // The tag carries the user id that onMapClick reads back; if addMarker returns
                    // null, nothing is stored.
                    marker?.setTag(item.tag)
                    marker?.let { markers[item.title] = it }
                }
            }, LogErrorHandler)
        }
    }

    /**
     * Runs on the UI thread like addOrUpdateMarker and logs failures at debug level; removing a
     * name that has no marker changes nothing.
     */
    private fun removeMarker(tag: String) = UiThread.execute({
        markers.remove(tag)?.a()
    }) { error ->
        AppLogger.debug { "removeMarker: exception=$error" }
    }
}
