/*
 * Builds the channels status category as a group of three toggles: channel list, safe zones and
 * multi listening. Each toggle's checked state comes from a provider object that is given this
 * factory itself, and featureManager is a public val.
 */
package app.feature.status

import app.features2.FeatureManager
import app.tree.ListGroupNode
import app.tree.ToggleNode
import com.norvivex.flex.ctech.R

class ChannelsCategoryFactory(
    val featureManager: FeatureManager
) : CategoryFactory {

    /**
     * Each call builds new nodes and new providers, and no state is kept between calls.
     */
    override fun create() = ListGroupNode(
        R.string.features_status_category_channels,
        listOf(

            // channel list
            ToggleNode(
                R.string.features_status_channels_subcategory_list,
                checkedProvider = ChannelListFeatureCheck(this@ChannelsCategoryFactory)
            ),

            // zones
            ToggleNode(
                R.string.features_status_channels_subcategory_zones,
                checkedProvider = ChannelSafeZonesFeatureCheck(this@ChannelsCategoryFactory)
            ),

            // multi listening
            ToggleNode(
                R.string.features_status_channels_subcategory_multi_listening,
                checkedProvider = ChannelListenFeatureCheck(this@ChannelsCategoryFactory)
            )
        )
    )

}
