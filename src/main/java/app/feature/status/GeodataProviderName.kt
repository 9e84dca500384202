package app.feature.status

import app.model.getMpenSettings
import com.norvivex.flex.ctech.R
import com.norvivex.flex.FlexConfig.MapProvider

internal class GeodataProviderName constructor(private val owner: MapStatusCategoryFactory) : () -> String {
    override fun invoke(): String {
        val selected = owner.userManager.getSelected()
        val settings = selected.getMpenSettings(owner.settings)
        // The when has no else, so a new MapProvider entry will not compile until it gets its
        // own string here.
        return when (settings) {
            MapProvider.MAPBOX -> owner.resources.getString(R.string.features_status_map_map_subfeature_geodata_provider_value_mapbox)
            MapProvider.OSM -> owner.resources.getString(R.string.features_status_map_map_subfeature_geodata_provider_value_osm)
            MapProvider.GOOGLE -> owner.resources.getString(R.string.features_status_map_map_subfeature_geodata_provider_value_google)
        }
    }
}
