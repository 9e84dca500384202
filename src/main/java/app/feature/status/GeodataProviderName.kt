package app.feature.status

import app.model.getMpenSettings
import com.norvivex.flex.ctech.R

internal class GeodataProviderName constructor(private val owner: MapStatusCategoryFactory) : () -> String {
    override fun invoke(): String {
        val selected = owner.userManager.getSelected()
        val settings = selected.getMpenSettings(owner.settings)
        // The when has no else, so a new MapProviderType entry will not compile until it gets its
        // own string here.
        return when (settings) {
            MapProviderType.Mapbox -> owner.resources.getString(R.string.features_status_map_map_subfeature_geodata_provider_value_mapbox)
            MapProviderType.OSM -> owner.resources.getString(R.string.features_status_map_map_subfeature_geodata_provider_value_osm)
            MapProviderType.Google -> owner.resources.getString(R.string.features_status_map_map_subfeature_geodata_provider_value_google)
        }
    }
}
