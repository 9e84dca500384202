/*
 * Builds the user marker display once a map style has loaded. It adds a plain and a clustered
 * GeoJSON source, registers every catalog icon plus two stacked-cluster images, and adds six
 * symbol layers over those sources. The plain source feeds the marker and name layers. The
 * clustered source feeds the clustered marker and name layers and the cluster icon and count
 * layers. Each source is stored on the owner as it is created, and only at the end is a listener
 * attached to the owner's feature store and the batched stream of user updates started.
 */
package app.map.user

import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import app.floorplan.map.LayerIds
import app.rx.ext.DisposableExt
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.norvivex.flex.ctech.R
import h5.a_2
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal class UserLayerInitializer(
    private val owner: UserMarkerLayer
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        // The id user-source-id is named again as the source of the marker and name layers below,
        // so these strings must stay in step.
        val userSource = GeoJsonSource("user-source-id")
        owner.userSource = userSource
        style.f(userSource)

        // Clusters carry an aggregated flag telling whether they contain the current user
        val clusterOptions = GeoJsonOptions().apply {
            // The aggregated feature-property-current-user value set up in these options is the
            // one the user-cluster-layer-id icon expression reads further down.
            a()
            d(30)
            b(22)
            c(
                "feature-property-current-user",
                a_2.d(
                    a_2.b(),
                    a_2.i("feature-property-current-user")
                ),
                a_2.i("feature-property-current-user")
            )
        }
        // This is the source for the four layers that read from clustered data, stored on the
        // owner alongside the plain one.
        val clusteredSource = GeoJsonSource("user-clustered-source-id", clusterOptions)
        owner.clusteredSource = clusteredSource
        style.f(clusteredSource)

        // Flattens the catalog to a name-to-bitmap map. Because entries are keyed by image name, a
        // repeated name would keep only whichever bitmap HashMap iteration copies last.
        val iconCatalog = owner.bitmapLoader
        val imageMap = HashMap<String, Bitmap?>()
        for (pair in iconCatalog.container.values) {
            imageMap[pair.first] = pair.second
        }
        // All catalog images are registered in one call, before any layer that refers to them by
        // name is added.
        style.b(imageMap)

        val view = owner.mapView
        val context = view.context
        // The !! throws NullPointerException if the drawable cannot be loaded, and the null check
        // below throws IllegalArgumentException if it cannot be made into a bitmap. Either way,
        // the rest of this setup is abandoned, including the listener and the update stream at the
        // end.
        val pinUsersStacked = ContextCompat.getDrawable(context, R.drawable.ic_pin_users_stacked)!!
        val outBitmap = BitmapUtils.getBitmapFromDrawable(pinUsersStacked)
        if (outBitmap == null) {
            throw IllegalArgumentException("Provided drawable couldn\'t be converted to a Bitmap.")
        }
        // Registered under one of the two ids that the cluster icon expression below names, so
        // both strings must match exactly.
        style.a("icon-users-stacked", outBitmap, false)

        val context2 = view.context
        val pinUsersStackedWithCurrent = ContextCompat.getDrawable(context2, R.drawable.ic_pin_users_stacked_with_current)!!
        val bitmap = BitmapUtils.getBitmapFromDrawable(pinUsersStackedWithCurrent)
        if (bitmap == null) {
            throw IllegalArgumentException("Provided drawable couldn\'t be converted to a Bitmap.")
        }
        style.a("icon-users-stacked-current", bitmap, false)

        // The marker layer on the plain source. Its properties refer to each feature's
        // feature-property-icon-name, so those values have to equal catalog image names registered
        // above for an image to be found.
        val layer = SymbolLayer("user-marker-layer-id", "user-source-id").apply {
            d(
                PropertyFactory.g(),
                PropertyFactory.h(a_2.i("feature-property-icon-name")),
                PropertyFactory.f(),
                PropertyFactory.l(owner.userFilter)
            )
            // The filter combines owner.currentUserFilter with a point_count term; the clustered
            // counterparts below add a term on feature-property-clusterable.
            e(a_2.c(owner.currentUserFilter, a_2.n(a_2.j("point_count"), a_2.l(true))))
        }
        // The id list passed to LayerIds.getLayerIdBelow is rebuilt before every insertion, so it
        // also includes the user layers added just before.
        val layerIds = ArrayList<String>()
        for (layer2 in style.layers) {
            layerIds.add(layer2.id)
        }
        style.d(layer, LayerIds.getLayerIdBelow("user-marker-layer-id", layerIds))

        // Same marker setup, but on the clustered source and with the extra clusterable term in
        // its filter.
        val layer3 = SymbolLayer("user-marker-cluster-layer-id", "user-clustered-source-id").apply {
            d(
                PropertyFactory.g(),
                PropertyFactory.h(a_2.i("feature-property-icon-name")),
                PropertyFactory.f(),
                PropertyFactory.l(owner.userFilter)
            )
            e(a_2.c(owner.currentUserFilter, a_2.n(a_2.j("point_count"), a_2.l(true)), a_2.f(a_2.i("feature-property-clusterable"), a_2.l(true))))
        }
        val layerIds2 = ArrayList<String>()
        for (layer4 in style.layers) {
            layerIds2.add(layer4.id)
        }
        style.d(layer3, LayerIds.getLayerIdBelow("user-marker-cluster-layer-id", layerIds2))

        // The name label layers reuse the marker setup with feature-property-element-name and
        // UserMarkerLayer.NAME_LABEL_OFFSET.
        val layer5 = SymbolLayer("user-name-layer-id", "user-source-id").apply {
            d(
                PropertyFactory.g(),
                PropertyFactory.h(a_2.i("feature-property-element-name")),
                PropertyFactory.i(UserMarkerLayer.NAME_LABEL_OFFSET),
                PropertyFactory.f(),
                PropertyFactory.l(owner.userFilter)
            )
            e(a_2.c(owner.currentUserFilter, a_2.n(a_2.j("point_count"), a_2.l(true))))
        }
        val layerIds3 = ArrayList<String>()
        for (layer6 in style.layers) {
            layerIds3.add(layer6.id)
        }
        style.d(layer5, LayerIds.getLayerIdBelow("user-name-layer-id", layerIds3))

        val layer7 = SymbolLayer("user-name-cluster-text-layer-id", "user-clustered-source-id").apply {
            d(
                PropertyFactory.g(),
                PropertyFactory.h(a_2.i("feature-property-element-name")),
                PropertyFactory.i(UserMarkerLayer.NAME_LABEL_OFFSET),
                PropertyFactory.f(),
                PropertyFactory.l(owner.userFilter)
            )
            e(a_2.c(owner.currentUserFilter, a_2.n(a_2.j("point_count"), a_2.l(true)), a_2.f(a_2.i("feature-property-clusterable"), a_2.l(true))))
        }
        val layerIds4 = ArrayList<String>()
        for (layer8 in style.layers) {
            layerIds4.add(layer8.id)
        }
        style.d(layer7, LayerIds.getLayerIdBelow("user-name-cluster-text-layer-id", layerIds4))

        // The cluster icon layer is filtered only on point_count and leaves out owner.userFilter.
        // Its icon expression refers to the aggregated feature-property-current-user value and to
        // both stacked image ids registered above.
        val layer9 = SymbolLayer("user-cluster-layer-id", "user-clustered-source-id").apply {
            d(
                PropertyFactory.g(),
                PropertyFactory.h(
                    a_2.o(
                        a_2.i("feature-property-current-user"),
                        a_2.b_2("icon-users-stacked-current"),
                        a_2.b_2("icon-users-stacked")
                    )
                ),
                PropertyFactory.f()
            )
            e(a_2.j("point_count"))
        }
        val layerIds5 = ArrayList<String>()
        for (layer10 in style.layers) {
            layerIds5.add(layer10.id)
        }
        style.d(layer9, LayerIds.getLayerIdBelow("user-cluster-layer-id", layerIds5))

        // The count label for clusters, built from each cluster's point_count and
        // UserMarkerLayer.CLUSTER_TEXT_FONT, with the same point_count-only filter as the cluster
        // icon layer.
        val layer11 = SymbolLayer("user-cluster-text-layer-id", "user-clustered-source-id").apply {
            d(
                PropertyFactory.p(a_2.q(a_2.i("point_count"))),
                PropertyFactory.u(10.0f),
                PropertyFactory.o(-16777216),
                PropertyFactory.t(UserMarkerLayer.CLUSTER_TEXT_FONT),
                PropertyFactory.s(),
                PropertyFactory.m()
            )
            e(a_2.j("point_count"))
        }
        val layerIds6 = ArrayList<String>()
        for (layer12 in style.layers) {
            layerIds6.add(layer12.id)
        }
        style.d(layer11, LayerIds.getLayerIdBelow("user-cluster-text-layer-id", layerIds6))

        // Attached only after every source and layer exists. Below, owner.userUpdates is buffered
        // into lists on a computation-scheduler interval that ticks first after 250 ms and then
        // every 1000 ms. For example, five updates arriving between 1250 and 2250 ms form one
        // batch of five. Empty batches are dropped, each remaining batch passes through
        // ListToMapById into UpdateFeaturesAction, and errors go to IgnoreErrorHandler. The
        // subscription joins owner.disposables.
        owner.featureStore.listener = UserMarkerLayer.FeatureStoreListener(owner)

        // User updates are collected in batches and pushed to the map periodically
        DisposableExt.addDisposable(
            owner.disposables,
            owner.userUpdates
                .buffer(
                    Observable.interval(
                        250L,
                        1000L,
                        TimeUnit.MILLISECONDS,
                        owner.scheduler.computation()
                    )
                )
                .filter(NonEmptyListPredicate::invoke)
                .map(ListToMapById::invoke)
                .subscribe(
                    UpdateFeaturesAction(owner)::invoke,
                    IgnoreErrorHandler::invoke
                )
        )
    }
}
