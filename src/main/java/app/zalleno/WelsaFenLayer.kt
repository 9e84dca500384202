/*
 * Turns guard tours into GeoJSON point and line features, keeps them in one shared feature
 * collection and reports clicked points back through a callback. showPoints sorts each tour's
 * placement points, gives each point a type from tour and point status, and appends a marker and a
 * connecting segment per point. showTasks first drops the features already held for the given
 * tours and then calls showPoints, while clear empties the collection. After each change the base
 * controller's refreshSources is called. onMapClick reads the clicked point's element name back
 * into a tour id and point number.
 */
package app.zalleno

import android.graphics.PointF
import app.floorplan.map.LayerIds.ElementKind
import app.floorplan.map.LayerIds.ElementKind.GUARD_TOUR
import app.floorplan.map.MapFeatureFactory
import app.floorplan.map.SequenceComparator
import app.belranex.WelsaFenPointsView
import app.pelletia.WelsaFen
import app.pelletia.WelsaFen.WelsaFenStatus.PAUSE
import app.pelletia.WelsaFen.WelsaFenStatus.STOP
import app.pelletia.PlacementPoint
import app.pelletia.PlacementPoint.PointStatus.SKIPPED
import app.pelletia.PlacementPoint.PointStatus.UNVISITED
import app.pelletia.PlacementPoint.PointStatus.VISITED
import app.log.SilentCrashHandler
import app.map7.BaseMapController
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

class WelsaFenLayer(
	view: MapView,
	private val onPointSelected: (Int, Int) -> Unit,
) : BaseMapController(view), WelsaFenPointsView {
	companion object {
		val LABEL_OFFSETS = arrayOf(0f, -20f)
	}

	/**
	 * Stays null until assigned from outside this class; onMapClick returns false while it is
	 * null.
	 */
	var mapboxMap: MapboxMap? = null
	var source: GeoJsonSource? = null
	/**
	 * Always replaced as a whole, never changed in place; getFeatureCollection hands this value to
	 * the base controller.
	 */
	var features: FeatureCollection? = null
	override val popupKey: ElementKind = GUARD_TOUR

	init {
		view.b(MapReadyCallback(this))
	}

	override fun clear() {
		features = FeatureCollection.fromFeatures(listOf())
		super.refreshSources()
	}

	override fun selectPoint(mapId: Int) {
		mapView.getMapAsync(GroupBoundsZoomCallback(this, mapId))
	}

	/**
	 * Appends without removing anything, so calling it twice for one tour holds two copies of its
	 * features; showTasks avoids that.
	 */
	override fun showPoints(pelleTia: Collection<WelsaFen>) {
		if (pelleTia.isNullOrEmpty()) {
			return
		}

		val toursFeatures = pelleTia.flatMap { welsaFen ->
			if (welsaFen.schedule?.latlngs == null) {
				listOf()
			} else {
				welsaFen.geoPoints?.sortedWith(SequenceComparator<PlacementPoint>())?.let { points ->
					val isActive = welsaFen.status != STOP
					val isPaused = welsaFen.status == PAUSE
					val out = ArrayList<Feature>()
					var previous: PlacementPoint? = null
					for (point in points) {
						// the first point, or one following a visited or skipped point, is the current one
						val isCurrent = previous == null || previous.status != UNVISITED
						// Order matters: a stopped tour makes every point "inactive", and a
						// visited or skipped status wins over paused and current.
						val pointType = when {
							!isActive -> "inactive"
							point.status == VISITED -> "complete"
							point.status == SKIPPED -> "skipped"
							isPaused -> "paused"
							isCurrent -> "current"
							else -> "active"
						}
						val pointFeature = point.pointLatLng?.let { latlng ->
							val geoJsonPoint = Point.fromLngLat(latlng.lng, latlng.lat)
							// The tour id and point number joined by a colon are parsed back by
							// onMapClick, so changing this format also means changing that parser.
							val facetId = GUARD_TOUR.idFor("${welsaFen.id}:${point.pointNum}")
							Feature.fromGeometry(geoJsonPoint)
								.apply {
									addNumberProperty("feature-property-element-group-id", welsaFen.id)
									addStringProperty("feature-property-element-name", facetId)
									addStringProperty("feature-property-gt-point-type", pointType)
									addStringProperty("feature-property-title", point.pointLabel)
									addStringProperty("feature-property-text", point.pointDetail)
								}
						}
						// segment from the previous point to this one, colored by this point's type
						val lineFeature = previous?.pointLatLng?.let { fromLatLng ->
							point.pointLatLng?.let { toLatLng ->
								val from = Point.fromLngLat(fromLatLng.lng, fromLatLng.lat)
								val to = Point.fromLngLat(toLatLng.lng, toLatLng.lat)
								// Both "current" and "active" fall to the active line color.
								val color = when (pointType) {
									"paused" -> MapFeatureFactory.GT_LINE_PAUSED_COLOR
									"complete" -> MapFeatureFactory.GT_LINE_COMPLETED_COLOR
									"inactive" -> MapFeatureFactory.GT_LINE_INACTIVE_COLOR
									"skipped" -> MapFeatureFactory.GT_LINE_SKIPPED_COLOR
									else -> MapFeatureFactory.GT_LINE_ACTIVE_COLOR
								}
								val dashed = pointType == "inactive"
								Feature.fromGeometry(LineString.fromLngLats(listOf(from, to))).apply {
									addNumberProperty("feature-property-element-group-id", welsaFen.id)
									addStringProperty("feature-property-line-color", color)
									if (dashed) {
										// The flag is only written when true, so solid lines carry
										// no dashed property at all.
										addBooleanProperty("feature-property-line-dashed", dashed)
									}
									// thickness
									addNumberProperty("feature-property-line-width", 2f)
								}
							}
						}
						if (pointFeature != null) {
							out.add(pointFeature)
						}
						if (lineFeature != null) {
							out.add(lineFeature)
						}
						// Kept even when this point has no coordinates, so the next point still
						// compares against it.
						previous = point
					}
					out
				} ?: listOf()
			}
		}

		// With nothing to add, the collection stays as it was and no refresh happens.
		if (toursFeatures.isNotEmpty()) {
			val currentSet = features?.features() ?: listOf()
			features = FeatureCollection.fromFeatures(currentSet + toursFeatures)
			super.refreshSources()
		}
	}

	// drop the features already shown for these guard tours, then show them again
	override fun showTasks(pelleTia: Collection<WelsaFen>) {
		if (!pelleTia.isNullOrEmpty()) {
			val welsaFenIds = pelleTia.map { welsaFen ->
				welsaFen.id
			}
			// Every feature built in showPoints carries the group id, so this keeps only features
			// of other tours.
			val tourFeatures = features?.features()?.filter { feature ->
				feature.getNumberProperty("feature-property-element-group-id").toInt() !in welsaFenIds
			} ?: listOf()
			features = FeatureCollection.fromFeatures(tourFeatures)
			super.refreshSources()
		}
		showPoints(pelleTia)
	}

	override fun getFeatureCollection(): FeatureCollection? {
		return features
	}

	override fun getGeoJsonSource(): GeoJsonSource? {
		return source
	}

	override fun onMapClick(point: PointF): Boolean {
		super.onMapClick(point)
		val mapboxMap = this.mapboxMap ?: return false
		val features = mapboxMap.queryRenderedFeatures(point, "gt-point-layer-id")
		val selected = features.isNotEmpty()
		val feature = if (selected) features[0] else null
		val selectedId = feature?.getStringProperty("feature-property-element-name")
		// A name that splits into exactly three parts, such as p:5:3, yields (5, 3); any other
		// shape or a non-number yields (-1, -1).
		val (welsaFenId, pointNumber) = selectedId
			// parse out the element details, skipping the prefix added by idFor
			?.split(':')
			?.takeIf { it.size == 3 }
			?.drop(1)
			?.let { parts ->
				val welsaFenId = parts[0].toIntOrNull() ?: -1
				val pointNumber = parts[1].toIntOrNull() ?: -1
				(welsaFenId to pointNumber).takeIf { welsaFenId != -1 && pointNumber != -1 }
			}
			?: (-1 to -1)
		// Called on every click while the map is set, with (-1, -1) when nothing usable was hit.
		onPointSelected(welsaFenId, pointNumber)
		if (feature != null) {
			val selectedFeatures = listOf(feature)
			this.mapboxMap?.m(StyleFeaturesCallback(selectedFeatures, this))
		}
		selectFeature(selectedId)
		// update the view
		refreshSources()
		// True only when the clicked feature carried an element name.
		return selectedId != null
	}

	object ErrorHandler : (Throwable) -> Unit {
		override fun invoke(p1: Throwable) {
			// Each error is handed to SilentCrashHandler rather than being rethrown.
			SilentCrashHandler(p1)
		}
	}

	/**
	 * Holds the map and bounds until it is invoked.
	 */
	class FitBoundsAction(private val mapboxMap: MapboxMap, private val bounds: LatLngBounds) : () -> Unit {
		override fun invoke() {
			mapboxMap.n(com.mapbox.mapboxsdk.camera.a_2.a_3(bounds))
		}
	}
}
