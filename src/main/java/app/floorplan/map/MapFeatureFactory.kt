/*
 * Turns waypoints, tracked users and zones into Mapbox GeoJSON features whose string-keyed
 * properties carry ids, colours, titles and flags for map layers to read, and renders popup
 * bitmaps from those same properties. Feature names are built with ElementKind.idFor, and
 * renderPopup reads the element-name property back as the popup key, so both sides must use the
 * same property names. Colours fall back to red or a resource colour when parsing fails.
 * Resource-backed strings and colours are loaded lazily on first use.
 */
package app.floorplan.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.floorplan.map.LayerIds.ElementKind
import app.map.user.MapboxUserItem
import app.tracking.MarkerSelection
import app.tracking.UserTrackingPresenter
import app.util.makeGone
import app.zone.Waypoint
import app.zone.Zone
import app.core.UiThread2
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.annotations.BubbleLayout
import com.mapbox.mapboxsdk.utils.ColorUtils
import com.norvivex.flex.ctech.R
import protocol.resources

object MapFeatureFactory : FeatureFactory {

    /** The factory under the name its Java-style callers use. */
    val instance: MapFeatureFactory
        get() = this

    /** A marker label with its floor: name, then floor number. */
    const val floorLabelFormat = "%s (%s)"

    /**
     * Returns point features first and line features second. When temporary is set, positions at
     * exactly latitude 0 and longitude 0 are dropped from both, and every produced feature is
     * tagged temporary; otherwise all positions are kept and nothing is tagged.
     */
    override fun toFeatures(waypoint: Waypoint, temporary: Boolean): Pair<List<Feature>, List<Feature>> {
        val groupId = waypoint.groupId
        val elements = waypoint.elements

        val waypointFeatures = ArrayList<Feature>()
        if (elements != null) {
            val filteredElements = ArrayList<Waypoint.Element>()
            elements.forEach {
                if (!temporary || it.point.latitude != 0.0 || it.point.longitude != 0.0)
                    filteredElements.add(it)
            }
            filteredElements.forEach {
                // A colour that makes parseColor throw IllegalArgumentException gives red, so one
                // bad colour does not fail the whole waypoint.
                val fillColor = try {
                    UiThread2.parseColor(it.style.color)
                } catch (e: IllegalArgumentException) {
                    Color.RED
                }
                val title = it.title
                val text = it.text
                // For group 3 and element 5 this gives "WAYPOINT:3:5".
                val featureName = ElementKind.WAYPOINT.idFor("$groupId:${it.id}")
                // Points are built longitude first, the order GeoJSON uses.
                val feature = Feature.fromGeometry(Point.fromLngLat(it.point.longitude, it.point.latitude)).apply {
                    addNumberProperty("feature-property-element-group-id", groupId)
                    addNumberProperty("feature-property-element-id", it.id)
                    addStringProperty("feature-property-element-name", featureName)
                    addBooleanProperty("feature-property-selected", false)
                    addStringProperty("feature-property-fill-color", ColorUtils.colorToRgbaString(fillColor))
                    addStringProperty("feature-property-title", title)
                    addStringProperty("feature-property-text", text)
                }
                waypointFeatures.add(feature)
            }
        }

        // Without a line the result is null, and lineFeatures below becomes an empty list.
        val lineFeature = waypoint.line?.let {
            val lineColor = try {
                // A missing colour and an unparseable one both give red.
                it.style.color?.let { color -> UiThread2.parseColor(color) } ?: Color.RED
            } catch (e: IllegalArgumentException) {
                Color.RED
            }
            val latLngs = ArrayList<Waypoint.LatLng>()
            it.points.forEach { latLng ->
                if (!temporary || latLng.latitude != 0.0 || latLng.longitude != 0.0)
                    latLngs.add(latLng)
            }
            Feature.fromGeometry(LineString.fromLngLats(MutableList(latLngs.size) { j ->
                Point.fromLngLat(latLngs[j].longitude, latLngs[j].latitude)
            })).apply {
                addNumberProperty("feature-property-element-group-id", groupId)
                addStringProperty("feature-property-line-color", ColorUtils.colorToRgbaString(lineColor))
                addNumberProperty("feature-property-line-width", 2.0f)
            }
        }

        val lineFeatures = if (lineFeature != null) {
            listOf(lineFeature)
        } else {
            emptyList()
        }
        // Tagging happens after both lists exist, so points and lines are marked the same way.
        if (temporary) {
            waypointFeatures.forEach {
                it.addBooleanProperty("feature-property-temporary", true)
            }
            lineFeatures.forEach {
                it.addBooleanProperty("feature-property-temporary", true)
            }
        }
        return waypointFeatures to lineFeatures
    }

    /**
     * Returns null, so the user is not drawn, when there is no location, the location is exactly
     * 0,0, or the icon condition is Hidden.
     */
    fun userToFeature(item: MapboxUserItem): Feature? {
        val user = item.user
        val location = user.location
        return if (location == null || (location.latitude == 0.0 && location.longitude == 0.0)) {
            null
        } else if (item.userIconCondition == UserTrackingPresenter.PositionStatus.Hidden) {
            null
        } else {
            val userPoint = Point.fromLngLat(location.longitude, location.latitude)

            // A user without a channel counts as not urgent.
            val isUrgent = user.channel?.urgent ?: false
            val selector = item.iconSelector
            val hasRecentPosition = user.hasRecentLocation()
            // A current user who is sharing is never shown as expired. Anyone else counts as
            // expired when LastKnown or Hidden, and not when Normal or null.
            val positionIsExpired = when {
                user.isCurrent && user.isSharing -> {
                    false
                }
                else -> {
                    when (item.userIconCondition) {
                        UserTrackingPresenter.PositionStatus.LastKnown, UserTrackingPresenter.PositionStatus.Hidden -> true
                        UserTrackingPresenter.PositionStatus.Normal, null -> false
                    }
                }
            }
            // The icon is looked up by the combination of recent position, expiry, current user,
            // geofence and urgency; when the lookup gives nothing, the pin icon name is used.
            val iconConfig = selector.container.get(
                    MarkerSelection(hasRecentPosition, positionIsExpired, user.isCurrent, user.geofence != null, isUrgent))
            val iconName = iconConfig?.first ?: "icon-name-pin"

            val feature = Feature.fromGeometry(userPoint)
            var userName = user.name
            // When the location extras hold a floor, it is stored as its own property and appended
            // to the name through the localised format, so both the element name and the text show
            // it.
            if (location.extras?.containsKey("floor") == true) {
                val floor = location.extras?.getInt("floor")
                feature.addNumberProperty("feature-property-floor", floor)
                userName = String.format(usernameWithFloorFormat, userName, floor.toString())
            }
            feature.addNumberProperty("feature-property-element-id", user.id)
            feature.addStringProperty("feature-property-element-name", userName)
            feature.addStringProperty("feature-property-icon-name", iconName)
            feature.addStringProperty("feature-property-text", userName)
            feature.addBooleanProperty("feature-property-current-user", user.isCurrent)
            // Urgent users are marked as not clusterable.
            feature.addBooleanProperty("feature-property-clusterable", !isUrgent)

            feature
        }
    }

    /**
     * Returns null when the zone has no feature, geometry or coordinates.
     */
    fun zoneToFeature(zone: Zone): Feature? {
        val properties = zone.feature?.properties
        val style: app.zone.GeoJsonPath? = properties?.style
        return if (zone.feature == null || zone.feature?.geometry == null || zone.feature?.geometry?.coordinates == null) {
            null
        } else {
            // Each colour combines the style colour with its opacity into an rgba string; without
            // a style, or when parsing throws IllegalArgumentException, the resource default is
            // used.
            val fillColor = try {
                if (style != null)
                    ColorUtils.colorToRgbaString(UiThread2.withOpacity(UiThread2.parseColor(style.fillColor), style.fillOpacity))
                else ZONE_DEFAULT_COLOR
            } catch (e: IllegalArgumentException) {
                ZONE_DEFAULT_COLOR
            }
            val lineColor = try {
                if (style != null)
                    ColorUtils.colorToRgbaString(UiThread2.withOpacity(Color.parseColor(style.color), style.opacity))
                else ZONE_DEFAULT_COLOR
            } catch (e: IllegalArgumentException) {
                ZONE_DEFAULT_COLOR
            }
            // Without a style the title is an empty string and the line width is 2.
            val zoneName = style?.className ?: ""
            val lineWidth = style?.weight?.toFloat() ?: 2.0f

            val zonePoints = ArrayList<Point>()
            val coordinates = zone.feature?.geometry?.coordinates
            // Only the first ring, coordinates[0], is read, and each position is taken as
            // longitude then latitude; any further rings are not carried over.
            for (i in 0 until coordinates!![0].size) {
                zonePoints.add(Point.fromLngLat(coordinates[0][i][0], coordinates[0][i][1]))
            }
            val zonePolygon = Polygon.fromLngLats(listOf(zonePoints))

            // For zone id 7 this gives "ZONE:7".
            val featureName = ElementKind.ZONE.idFor(zone.id.toString())
            val zoneFeature = Feature.fromGeometry(zonePolygon).apply {
                addNumberProperty("feature-property-element-id", zone.id)
                addStringProperty("feature-property-element-name", featureName)
                addBooleanProperty("feature-property-selected", false)
                addStringProperty("feature-property-fill-color", fillColor)
                addStringProperty("feature-property-line-color", lineColor)
                addNumberProperty("feature-property-line-width", lineWidth)
                addStringProperty("feature-property-title", zoneName)
            }
            zoneFeature
        }
    }

    /**
     * Format strings are read from resources only when first needed and then kept.
     */
    private val usernameWithFloorFormat by lazy {
        resources.getString(R.string.map_username_with_floor)
    }
    private val markerWithFloorFormat by lazy {
        resources.getString(R.string.map_marker_with_floor)
    }

    /**
     * Builds a popup bitmap from the feature's title and text properties and returns it keyed by
     * the feature's element name. A blank title or text hides that view, so the bubble holds only
     * what is present.
     */
    fun renderPopup(feature: Feature, context: Context): Pair<String, Bitmap> {
        val popupView = LayoutInflater.from(context).inflate(R.layout.mapbox_popup, null) as BubbleLayout
        val title = feature.getStringProperty("feature-property-title")
        val popupTitleView = popupView.findViewById<TextView>(R.id.popup_title)
        if (title.isNullOrBlank()) {
            if (popupTitleView != null) {
                popupTitleView.makeGone()
            }
        } else {
            if (popupTitleView != null) {
                popupTitleView.text = title
            }
        }
        val text = feature.getStringProperty("feature-property-text")
        val popupTextView = popupView.findViewById<TextView>(R.id.popup_text)
        if (text.isNullOrBlank()) {
            if (popupTextView != null) {
                popupTextView.makeGone()
            }
        } else {
            if (popupTextView != null) {
                popupTextView.text = text
            }
        }
        // Measuring with UNSPECIFIED gives the content's natural size, which the arrow offset
        // below is computed from.
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        popupView.measure(measureSpec, measureSpec)
        // offset the arrow so the popup points to the center of the symbol
        popupView.c((popupView.measuredWidth - popupView.arrowWidth) / 2)
        val popupId = feature.getStringProperty("feature-property-element-name")

        // Measured again so the layout and the bitmap use the size after the arrow change.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        popupView.layout(0, 0, popupView.measuredWidth, popupView.measuredHeight)
        // The bitmap is cleared to transparent so the area around the bubble stays see-through.
        val bitmap = Bitmap.createBitmap(popupView.measuredWidth, popupView.measuredHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.TRANSPARENT)
        popupView.draw(Canvas(bitmap))

        return Pair(popupId, bitmap)
    }

    /**
     * Features that share an element name overwrite each other, so only the last one rendered is
     * kept.
     */
    fun renderPopups(features: List<Feature>, context: Context): HashMap<String, Bitmap> {
        return HashMap<String, Bitmap>().apply {
            for (feature in features) {
                val (popupName, bmp) = renderPopup(feature, context)
                this.put(popupName, bmp)
            }
        }
    }

    /**
     * Resource colours are resolved on first access and then cached by lazy.
     */
    private val ZONE_DEFAULT_COLOR by lazy {
        ColorUtils.colorToRgbaString(resources.getColor(R.color.red_2))
    }

    /**
     * Line colours per state (inactive, active, completed, paused, skipped), turned into rgba
     * strings like the zone default and readable by other map code.
     */
    val GT_LINE_INACTIVE_COLOR by lazy {
        ColorUtils.colorToRgbaString(resources.getColor(R.color.gt_line_inactive_on_map))
    }

    val GT_LINE_ACTIVE_COLOR by lazy {
        ColorUtils.colorToRgbaString(resources.getColor(R.color.gt_line_active))
    }

    val GT_LINE_COMPLETED_COLOR by lazy {
        ColorUtils.colorToRgbaString(resources.getColor(R.color.gt_line_completed))
    }

    val GT_LINE_PAUSED_COLOR by lazy {
        ColorUtils.colorToRgbaString(resources.getColor(R.color.gt_line_paused))
    }

    val GT_LINE_SKIPPED_COLOR by lazy {
        ColorUtils.colorToRgbaString(resources.getColor(R.color.gt_line_skipped))
    }
}
