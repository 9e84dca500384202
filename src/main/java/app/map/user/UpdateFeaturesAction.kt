/*
 * Applies a batch of user updates, keyed by user id, to the owner layer. Existing features for
 * those ids are removed from both collections and fresh ones are built. Clusterable features join
 * featureList and the rest join userFeatures. Then label images are added, the visible features
 * are rebuilt and the sources are refreshed.
 */
package app.map.user

import app.floorplan.map.MapFeatureFactory
import com.mapbox.geojson.FeatureCollection

class UpdateFeaturesAction(private val owner: UserMarkerLayer) : (Map<Int, UserMarkerLayer.UserUpdate>) -> Unit {
    override fun invoke(updates: Map<Int, UserMarkerLayer.UserUpdate>) {
        with(owner) {
            val values = updates.values.toList()
            val ids = values.map { it.user.id }
            val features = ArrayList(FeatureCollection.fromFeatures(featureList).withoutElements(ids))
            val otherFeatures = ArrayList(userFeatures.withoutElements(ids))
            // Users for whom the factory returns null are dropped, so such a user is left with no
            // feature at all after the removals above.
            val (featuresWithText, featuresWithoutText) = values
                    .mapNotNull { u -> MapFeatureFactory.instance.userToFeature(MapboxUserItem(u.user, u.status, bitmapLoader)) }
                    .partition { f -> f.getBooleanProperty("feature-property-clusterable") }
            featuresWithText.addNewLabelImages()
            featuresWithoutText.addNewLabelImages()
            features.addAll(featuresWithText)
            otherFeatures.addAll(featuresWithoutText)
            userFeatures = FeatureCollection.fromFeatures(otherFeatures)
            featureList = features
            rebuildVisibleFeatures()
            refreshSources()
        }
    }
}
