/*
 * Builds the map status category as one list group that holds three toggles: map, pelletia and
 * sharing. The map toggle holds one value row for the geodata provider, and the sharing toggle
 * holds three rows: interval, share on PTT and privacy. Each toggle's checked state and each row's
 * text or condition comes from a supplier object constructed with this factory.
 */
package app.feature.status

import android.content.res.Resources
import com.norvivex.flex.ctech.R
import app.contacts.ContactStore
import app.features2.FeatureManager
import app.settings.AppPreferences
import app.tree.ListGroupNode
import app.tree.ToggleNode
import app.tree.ValueNode

/**
 * Holds the feature manager, contact store, preferences and resources as public vals for the
 * suppliers that receive this factory. Because create() is an expression body, it builds a whole
 * new tree on every call.
 */
class MapStatusCategoryFactory(
        val featureManager: FeatureManager,
        val userManager: ContactStore,
        val settings: AppPreferences,
        val resources: Resources) : CategoryFactory {

    // Builds the category tree; every node with children registers itself as their parent.
    override fun create() = ListGroupNode(R.string.features_status_category_map, listOf(
            ToggleNode(R.string.features_status_map_subcategory_map, listOf(
                    ValueNode(R.string.features_status_map_map_subfeature_geodata_provider,
                            GeodataProviderName(this),
                            MapAlwaysTrueSupplier),
            ), checkedProvider = MapFeatureEnabled(this)).apply { children.forEach { it.parent = this } },
            ToggleNode(R.string.features_status_map_subcategory_pelletia, checkedProvider = TourFeatureEnabled(this)),
            ToggleNode(R.string.features_status_map_subcategory_sharing, listOf(
                    ValueNode(R.string.features_status_map_sharing_subfeature_interval,
                            ShareLocationIntervalText(this),
                            AlwaysTrueSupplier),
                    ValueNode(R.string.features_status_map_sharing_subfeature_share_on_ptt,
                            SlPttAllowedFlag(this)),
                    ValueNode(R.string.features_status_map_sharing_subfeature_privacy,
                            GpsSendForbiddenFlag(this)),
            ), false, LocationFeatureEnabled(this)).apply { children.forEach { it.parent = this } }
    )).apply { children.forEach { it.parent = this } }
}
