/*
 * Keeps the GeoJSON sources of a Mapbox map filled from feature collections, and clears popups on
 * map clicks. refreshSources pushes each collection into its source once StyleReadyMapper finds a
 * source, and PopupErrorLogger filters the errors. selectFeature flags features by element name.
 * Subclasses supply the source and collection through the abstract getters or the two backing
 * properties, and all instances share one popupHideListeners map.
 */
package app.map7

import android.annotation.SuppressLint
import android.graphics.PointF
import androidx.annotation.CallSuper
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import app.floorplan.map.LayerIds.ElementKind
import app.log.SilentCrashHandler
import app.map8.ResetAction
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import rx.retryWithDelay
import app.ui.base.DefaultSchedulerProvider
import app.ui.base.SchedulerProvider
import java.util.HashMap

/** Shared base for controllers that push feature collections into GeoJSON sources of a Mapbox map. */
abstract class BaseMapController(val mapView: MapView) {
    val scheduler: SchedulerProvider = DefaultSchedulerProvider()
    val disposables = pp.a_2()
    /**
     * JvmName stops the getters of these two properties from clashing on the JVM with the abstract
     * getGeoJsonSource() and getFeatureCollection().
     */
    @get:JvmName("geoJsonSourceValue") var geoJsonSource: GeoJsonSource? = null
    @get:JvmName("featureCollectionValue") var featureCollection: FeatureCollection? = null
    var refreshSubscription: Disposable? = null

    init {
        mapView.b { refreshSources() }
    }

    @CallSuper
    open fun onMapClick(point: PointF): Boolean {
        // Runs every hide callback in the shared companion map, not only this controller's, then
        // returns false.
        for (onHide in popupHideListeners.values) { onHide.onReset() }
        return false
    }

    @SuppressLint("CheckResult")
    fun refreshSources() {
        // Disposing the previous subscription first leaves at most one pending refresh per
        // controller.
        refreshSubscription?.dispose()
        refreshSubscription = Observable.just(getGeoJsonSource() == null)
            .flatMap(StyleReadyMapper)
            .retryWithDelay(3, 350L, kq.RxJavaSchedulers.b)
            .takeUntil { mapView.r }
            .subscribeOn(scheduler.mainThread())
            .subscribe({
                // Both pairs are filled: the abstract getter pair first, then the backing
                // properties. Each pair is filled only when its collection and its source are both
                // non-null.
                getFeatureCollection()?.let { collection -> getGeoJsonSource()?.setGeoJson(collection) }
                featureCollection?.let { geoJsonSource?.setGeoJson(it) }
            }, PopupErrorLogger)
    }

    object StyleReadyMapper : (Boolean) -> Observable<Boolean> {
        /**
         * true (no source yet) becomes an IllegalStateException for the retry step; false passes
         * through as just(false).
         */
        override fun invoke(isNull: Boolean): Observable<Boolean> =
            if (isNull) Observable.error(IllegalStateException("Style is not ready")) else Observable.just(isNull)
    }

    object PopupErrorLogger : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // IllegalStateException, including the not-ready error from StyleReadyMapper, is
            // dropped; any other error goes to SilentCrashHandler.
            if (e !is IllegalStateException) { SilentCrashHandler(e) }
        }
    }

    /** Marks one feature as selected by comparing the element name property. */
    fun selectFeature(name: String?) {
        // Features without the name property are left untouched. For the rest, selected is true
        // only on an exact match: selecting "B" over features A and B gives false and true, and a
        // null name sets them all to false.
        getFeatureCollection()?.features()?.forEach {
            if (it.hasProperty("feature-property-element-name")) {
                it.addBooleanProperty(
                    "feature-property-selected",
                    name == it.getStringProperty("feature-property-element-name")
                )
            }
        }
        featureCollection?.features()?.forEach {
            if (it.hasProperty("feature-property-element-name")) {
                it.addBooleanProperty(
                    "feature-property-selected",
                    name == it.getStringProperty("feature-property-element-name")
                )
            }
        }
    }

    companion object {
        /** Hide callbacks of open map popups, keyed by element kind; all of them run on a map click. */
        @JvmField
        val popupHideListeners =
            HashMap<ElementKind, ResetAction>()

        /** The hide callbacks under the name other files read. */
        val resetActions: HashMap<ElementKind, ResetAction>
            get() = popupHideListeners
    }

    abstract fun getGeoJsonSource(): GeoJsonSource?
    abstract fun getFeatureCollection(): FeatureCollection?
    open val popupKey: ElementKind? get() = null
}
