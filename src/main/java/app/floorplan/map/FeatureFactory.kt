/*
 * Declares how a waypoint becomes map features: point features paired with line features.
 */
package app.floorplan.map

import app.zone.Waypoint
import com.mapbox.geojson.Feature

public interface FeatureFactory {
    public fun toFeatures(waypoint: Waypoint, temporary: Boolean): Pair<List<Feature>, List<Feature>>
}
