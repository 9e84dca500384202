package app.floorplan.map

import app.log.AppLogger

object LayerIds {
    /**
     * Layer ids managed here, ordered from bottom to top.
     */
    private val layerIds = listOf(
            "zone-layer-id",
            "navigation-path-outline-layer-id",
            "navigation-path-layer-id",
            "gt-line-layer-id",
            "waypoint-line-layer-id",
            "waypoint-cluster-layer-id",
            "waypoint-point-layer-id",
            "waypoint-cluster-text-layer-id",
            "waypoint-cluster-point-layer-id",
            "gt-point-layer-id",
            "navigation-point-layer-id",
            "user-marker-cluster-layer-id",
            "user-name-cluster-text-layer-id",
            "user-cluster-layer-id",
            "user-cluster-text-layer-id",
            "user-marker-layer-id",
            "user-name-layer-id",
            "marker-layer-id",
            "marker-label-layer-id",
            "zone-popup-layer-id",
            "gt-popup-layer-id",
            "waypoint-popup-layer-id" // on top of everything
    )

    /**
     * Picks the created layer to place a new layer relative to: the nearest managed layer below
     * the target. Example: created [base, road, zone-layer-id, marker-layer-id] with target
     * "gt-line-layer-id" gives "zone-layer-id". An empty list throws.
     */
    fun getLayerIdBelow(layer: String, createdLayerIds: List<String>): String {
        // Created layers that are managed here
        val definedIds = ArrayList<String>()
        for (id in createdLayerIds) {
            if (layerIds.contains(id)) definedIds.add(id)
        }

        // Assumes managed layers sit at the top of createdLayerIds with at least one other layer
        // under them.
        var result: String = if (definedIds.isNotEmpty()) {
            // Created layer just below the managed ones
            createdLayerIds[createdLayerIds.size - 1 - definedIds.size]
        } else {
            // No managed layers yet: use the topmost created layer
            createdLayerIds.last()
        }

        // Iterate backwards and try to find the top-most layer below the current one
        var i = layerIds.indexOf(layer) - 1
        // An unknown target has index -1, so the fallback result stands.
        while (i >= 0) {
            if (definedIds.contains(layerIds[i])) {
                result = layerIds[i]
                break
            }
            i--
        }

        AppLogger.warning { "getLayerIdBelow: target=$layer, result=$result, ourCreatedLayers=$definedIds, " +
                "createdLayers.last()=${createdLayerIds.last()}"}

        return result
    }

    enum class ElementKind {
        ZONE,
        GUARD_TOUR,
        WAYPOINT;
        /**
         * ZONE.idFor("7") gives "ZONE:7".
         */
        fun idFor(elementId: String) = "${this.name}:$elementId"
    }
}
