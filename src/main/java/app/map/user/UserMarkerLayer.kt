/*
 * Draws tracked users as Mapbox features and keeps two collections: featureList, whose
 * level-filtered copy becomes featureCollection, and userFeatures, which the source getters
 * expose. Status reports are emitted on the userUpdates subject, while showUserRoute moves the
 * existing current-user feature in place with a 500 ms animation. Label images are rendered only
 * for texts not yet recorded and are then added to the style. Map clicks collect the element ids
 * of hit markers and cluster members and report them to the selection listener. Code that changes
 * either collection then calls rebuildVisibleFeatures and refreshSources, in that order.
 */
package app.map.user

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.AccelerateDecelerateInterpolator
import app.core.UiThread2
import app.floorplan.map.LayerIds.ElementKind
import app.floorplan.map.LevelFilter
import app.floorplan.map.MapFeatureFactory
import app.map7.BaseMapController
import app.map7.MapStateListener
import app.model.User2
import app.tracking.TrackingView
import app.tracking.UserTrackingPresenter
import beacon.placement.MapReadyDispatcher2
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import h5.ExpressionBuilder
import bravibex.LevelFilterHolder
import lq.Subject

class UserMarkerLayer(view: MapView) : BaseMapController(view), TrackingView, MapStateListener {
    /**
     * Supplies the level filter used by rebuildVisibleFeatures and the level expression used by
     * currentUserExpression; onStateChanged forwards level changes to it.
     */
    val featureStore = LevelFilterHolder()
    val bitmapLoader = UserIconCatalog(view.context)

    private var selectionListener: TrackingView.TrackingSelectionCallback? = null
    var mapboxMap: MapboxMap? = null
    /**
     * Gets only features whose clusterable property is false from UpdateFeaturesAction; stays null
     * until the first update or selection.
     */
    var userFeatures: FeatureCollection? = null
    var userSource: GeoJsonSource? = null
    var clusteredSource: GeoJsonSource? = null
    /**
     * Holds at most one running coordinate animation; showUserRoute cancels a started one before
     * replacing it.
     */
    private var coordinateAnimator: ValueAnimator? = null

    /**
     * Keys of the label images already added to the style. addNewLabelImages skips features whose
     * text is in here. Nothing here ever removes an entry.
     */
    private val labelTexts = HashSet<String>()
    /**
     * Each showUserStatus call emits one UserUpdate here.
     */
    val userUpdates: Subject<UserUpdate> = lq.PublishSubject()
    /**
     * Clusterable features for all levels; rebuildVisibleFeatures derives featureCollection from
     * it.
     */
    var featureList: List<Feature> = emptyList()
    private val pairEvaluator = PairEvaluator()

    // Expression over the current-user property, yielding 1 or 0
    val currentUserPriority = ExpressionBuilder.o(
            ExpressionBuilder.i("feature-property-current-user"),
            ExpressionBuilder.Literal(1.0f),
            ExpressionBuilder.Literal(0.0f)
    )

    /**
     * One status report for one user; UpdateFeaturesAction turns each into a map feature.
     */
    class UserUpdate(
        val user: User2,
        val status: UserTrackingPresenter.PositionStatus
    )

    init {
        view.b(MapReadyDispatcher2(this, 1))
    }

    /**
     * Exposes userSource and userFeatures, not clusteredSource or the level-filtered
     * featureCollection.
     */
    override fun getGeoJsonSource() = userSource

    override fun getFeatureCollection() = userFeatures


    /**
     * Keeps features whose element id isn't in elements, and a null collection gives an empty
     * list. The indexOf lookup is linear, so n features checked against m ids cost n×m
     * comparisons.
     */
    fun FeatureCollection?.withoutElements(elements: List<Int>): List<Feature>
            = this?.features()?.filterNotNull()?.filter { elements.indexOf(it.getNumberProperty("feature-property-element-id").toInt()) == -1 }
                            ?: emptyList()

    /**
     * The single-id form of withoutElements, used by onUserSelected.
     */
    fun FeatureCollection?.withoutElement(id: Int): List<Feature>
            = this?.features()?.filterNotNull()?.filter { it.getNumberProperty("feature-property-element-id").toInt() != id }
                            ?: emptyList()

    /**
     * Rebuilt on every read, so it reflects the current currentUserVisible and featureStore's
     * current levelExpression.
     */
    val currentUserExpression: ExpressionBuilder
        get() = ExpressionBuilder.c(
                ExpressionBuilder.d(
                        ExpressionBuilder.f(ExpressionBuilder.i("feature-property-current-user"), ExpressionBuilder.l(false)),
                        ExpressionBuilder.f(ExpressionBuilder.i("feature-property-current-user"), ExpressionBuilder.l(!currentUserVisible))
                ),
                featureStore.levelExpression
        )

    /** The user layers' filter, and their sort key that draws the current user on top. */
    val currentUserFilter: ExpressionBuilder
        get() = currentUserExpression
    val userFilter: ExpressionBuilder
        get() = currentUserPriority

    /**
     * Set only from setOfflineMode. Every assignment, including the same value again, runs
     * updateFilter.
     */
    @Volatile
    private var currentUserVisible = false
        set(value) {
            field = value
            updateFilter()
        }

    /**
     * Restyling runs between the rebuild and the refresh: the style passed through mapboxMap's m
     * goes to UserLayerStyler. When mapboxMap is null, only the rebuild and refresh run.
     * FeatureStoreListener also calls this.
     */
    private fun updateFilter() {
        rebuildVisibleFeatures()
        mapboxMap?.m { style -> UserLayerStyler(this).onStyleLoaded(style) }
        refreshSources()
    }

    /**
     * Only features whose text isn't in labelTexts are rendered. The keys of the rendered map are
     * recorded before the images go to the style through the map view, and an empty remainder
     * skips rendering entirely.
     */
    fun List<Feature>.addNewLabelImages() {
        filter { labelTexts.contains(it.getStringProperty("feature-property-text")).not() }
                .let {
                    if (it.isNotEmpty()) {
                        val type = MapFeatureFactory.instance.renderPopups(it, mapView.context)
                        labelTexts.addAll(type.keys)
                        mapView.b { map -> map.m { style -> style.addImages(type) } }
                    }
                }
    }

    /**
     * With the filter disabled, all of featureList is shown. When it is enabled at level 0,
     * features without a floor property are kept along with those whose floor equals 0. At any
     * other level, only features whose floor property equals that level are kept.
     */
    fun rebuildVisibleFeatures() {
        featureCollection = featureStore.filter.let { filter ->
                when {
                    filter.enabled
                    -> FeatureCollection.fromFeatures(
                                featureList.filter {
                                    filter.level == 0 && !it.hasProperty("feature-property-floor") ||
                                            it.getNumberProperty("feature-property-floor") == filter.level
                                } )
                    else -> FeatureCollection.fromFeatures(featureList) } }
    }

    /**
     * Offline mode maps straight onto currentUserVisible, so switching it rebuilds, restyles and
     * refreshes.
     */
    override fun setOfflineMode(offline: Boolean) { currentUserVisible = offline }

    override fun setSelectionListener(listener: TrackingView.TrackingSelectionCallback?) { selectionListener = listener }

    /**
     * The user's feature is dropped from featureList, on every level, and from userFeatures.
     */
    override fun onUserSelected(user: User2) {
        featureList = ArrayList(FeatureCollection.fromFeatures(featureList).withoutElement(user.id))
        userFeatures = FeatureCollection.fromFeatures(ArrayList(userFeatures.withoutElement(user.id)))
        rebuildVisibleFeatures()
        refreshSources()
    }

    override fun showUserStatus(user: User2, status: UserTrackingPresenter.PositionStatus) {
        userUpdates.onNext(UserUpdate(user, status))
    }

    override fun showUserRoute(user: User2, status: UserTrackingPresenter.PositionStatus) {
        if (user.isActive.not()) return
        // Looks for the current-user feature in the visible featureCollection first, then in
        // userFeatures. If neither has one, the update goes through showUserStatus instead of
        // animating.
        val oldFeature = featureCollection?.features()?.firstOrNull { it.getBooleanProperty("feature-property-current-user") } ?:
                userFeatures?.features()?.firstOrNull { it.getBooleanProperty("feature-property-current-user") }

        if (oldFeature == null) {
            showUserStatus(user, status)
            return
        }

        // A user the factory can't turn into a feature also falls back to showUserStatus.
        val newFeature = MapFeatureFactory.instance.userToFeature(MapboxUserItem(user, status, bitmapLoader)) ?: run {
            showUserStatus(user, status)
            return
        }
        if (newFeature.getBooleanProperty("feature-property-clusterable") != true)  { // don't animate if the user isn't clusterable
            showUserStatus(user, status)
            return
        }

        // The new feature is never added to a collection. Only its position and properties are
        // carried over to oldFeature, and oldCoordinates is the list the animation listener writes
        // into on each frame.
        val oldCoordinates = (oldFeature.geometry() as Point).coordinates()
        val newCoordinates = (newFeature.geometry() as Point).coordinates()
        // These copies change oldFeature in place, so it takes the new floor, element id, icon
        // name, text and clusterable values at once, while only its position is animated. A
        // property missing from the new feature is removed from the old one.
        if (newFeature.hasProperty("feature-property-floor")) {
            oldFeature.addNumberProperty("feature-property-floor", newFeature.getNumberProperty("feature-property-floor"))
        } else {
            oldFeature.removeProperty("feature-property-floor")
        }
        if (newFeature.hasProperty("feature-property-element-id")) {
            oldFeature.addNumberProperty("feature-property-element-id", newFeature.getNumberProperty("feature-property-element-id"))
        } else {
            oldFeature.removeProperty("feature-property-element-id")
        }
        if (newFeature.hasProperty("feature-property-icon-name")) {
            oldFeature.addStringProperty("feature-property-icon-name", newFeature.getStringProperty("feature-property-icon-name"))
        } else {
            oldFeature.removeProperty("feature-property-icon-name")
        }
        if (newFeature.hasProperty("feature-property-text")) {
            oldFeature.addStringProperty("feature-property-text", newFeature.getStringProperty("feature-property-text"))
        } else {
            oldFeature.removeProperty("feature-property-text")
        }
        if (newFeature.hasProperty("feature-property-clusterable")) {
            oldFeature.addBooleanProperty("feature-property-clusterable", newFeature.getBooleanProperty("feature-property-clusterable"))
        } else {
            oldFeature.removeProperty("feature-property-clusterable")
        }
        // A started animator is cancelled first, so the previous animation stops writing
        // coordinates before the new one, from the old point to the new one over 500 ms, begins.
        UiThread2.d {
            if (coordinateAnimator?.isStarted == true) {
                coordinateAnimator?.cancel()
            }
            coordinateAnimator = ValueAnimator.ofObject(
                    pairEvaluator,
                    Pair(oldCoordinates[0], oldCoordinates[1]),
                    Pair(newCoordinates[0], newCoordinates[1])
            ).setDuration(500)
                    .apply {
                        interpolator = AccelerateDecelerateInterpolator()
                        addUpdateListener(CoordinateAnimationListener(oldCoordinates, this@UserMarkerLayer))
                        start()
                    }
        }
    }

    override fun onMapClick(point: PointF): Boolean {
        super.onMapClick(point)

        val ids = ArrayList<Int>()
        // Hits on the three user layers become element ids. A hit with point_count counts as a
        // cluster and contributes the id of each feature that clusteredSource's a returns for it.
        // A single marker contributes its own id unless it is the current user. Ids aren't
        // deduplicated.
        mapboxMap?.q(point, "user-marker-layer-id", "user-marker-cluster-layer-id", "user-cluster-layer-id")?.forEach {
            if (it.hasProperty("point_count")) {
                clusteredSource?.a(it)?.let { clusterFeatures ->
                    clusterFeatures.features()?.forEach { f ->
                        f.getNumberProperty("feature-property-element-id")?.toInt()?.let { id -> ids.add(id) }
                    }
                }
            } else {
                if (!it.getBooleanProperty("feature-property-current-user")) {
                    it.getNumberProperty("feature-property-element-id")?.toInt()?.let { id -> ids.add(id) }
                }
            }
        }

        // Zero ids clears the selection, one selects that marker, and more report the whole list.
        // A click that hits only the current user's marker yields no ids, so it clears the
        // selection and returns false.
        selectionListener?.apply {
            when {
                ids.size == 0 -> onSelectionCleared()
                ids.size == 1 -> onMarkerSelected(ids[0])
                else -> onSelectionChanged(ids)
            }
        }

        return ids.isNotEmpty()
    }

    /**
     * Only passes the level change on to featureStore; this method doesn't rebuild features
     * itself.
     */
    override fun onStateChanged(status: LevelFilter) { featureStore.onStateChanged(status) }

    override val popupKey: ElementKind? get() = null

    /**
     * Interpolates each component linearly: from (0, 0) to (10, 4) at fraction 0.5 gives (5, 2).
     * The fraction comes from the animator's interpolator, so the motion eases in and out rather
     * than moving evenly.
     */
    private class PairEvaluator : TypeEvaluator<Pair<Double, Double>> {
        override fun evaluate(
                fraction: Float,
                startValue: Pair<Double, Double>,
                endValue: Pair<Double, Double>
        ): Pair<Double, Double> {
            val subtract = (startValue.first + (endValue.first - startValue.first) * fraction.toDouble())
            val subtract1 = (startValue.second + (endValue.second - startValue.second) * fraction.toDouble())
            return Pair(subtract, subtract1)
        }
    }

    /** Ends the image delivery once the map view is destroyed. */
    class StopCondition(private val owner: UserMarkerLayer) : io.reactivex.functions.Predicate<HashMap<String, android.graphics.Bitmap?>> {
        override fun test(images: HashMap<String, android.graphics.Bitmap?>) = owner.mapView.r
    }

    /** Adds the user icons to the style. */
    class StyleConsumer(private val style: com.mapbox.mapboxsdk.maps.Style) : io.reactivex.functions.Consumer<HashMap<String, android.graphics.Bitmap?>> {
        override fun accept(images: HashMap<String, android.graphics.Bitmap?>) = style.b(images)
    }

    /** Failed icon deliveries are reported, not thrown. */
    object ReportErrorHandler : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(error: Throwable) {
            app.log.SilentCrashHandler(error)
        }
    }

    /** Reapplies the user filter when the level filter changes. */
    class FeatureStoreListener(private val owner: UserMarkerLayer) : (com.mapbox.mapboxsdk.style.expressions.Expression) -> Unit {
        override fun invoke(levelExpression: com.mapbox.mapboxsdk.style.expressions.Expression) = owner.updateFilter()
    }

    /**
     * NAME_LABEL_OFFSET returns rotationValues and CLUSTER_TEXT_FONT returns offsetValues. Each
     * read hands out the same shared array, so writing into it changes it for every caller.
     */
    companion object {
        val rotationValues = arrayOf(0f, -36f)
        val offsetValues = arrayOf(0f, -2.35f)

        /** The name labels' icon offset (above the marker) and the cluster count's text offset. */
        val NAME_LABEL_OFFSET get() = rotationValues
        val CLUSTER_TEXT_FONT get() = offsetValues
    }
}
