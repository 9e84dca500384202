/*
 * Builds the licensed status category as a fixed list of five entries: end-to-end encryption, the
 * emc toggle, indoor with two sub-values, the lone worker subtree, and video streaming with four
 * sub-values. Toggles take their checked state, and value nodes their enabled state, from supplier
 * objects that are given this factory, which carries featureManager and userManager. The lone
 * worker entry comes from LwpSubCategoryFactory, which builds its own subtree and its own
 * properties feed.
 */
package app.feature.status

import app.contacts.ContactStore
import app.features2.FeatureManager
import app.tree.ListGroupNode
import app.tree.ToggleNode
import app.tree.ValueNode
import com.norvivex.flex.ctech.R

/**
 * featureManager and userManager are public vals, while lwpSubCategoryFactory is private. Each
 * supplier receives the whole factory rather than a single manager.
 */
class LicensedCategoryFactory(
    val featureManager: FeatureManager,
    val userManager: ContactStore,
    private val lwpSubCategoryFactory: LwpSubCategoryFactory
) : CategoryFactory {

    /**
     * Each call builds new nodes and suppliers and calls createLwpMenuNode again, which starts an
     * observeUserProperties subscription only when none is live. The video toggle's checked state
     * comes from its own supplier and is not derived here from its four children.
     */
    override fun create() = ListGroupNode(
        R.string.features_status_category_licensed,
        listOf(

            // end to end encrypted
            ToggleNode(
                R.string.features_status_licensed_subcategory_e2ee,
                checkedProvider = E2eFeatureSupplier(this@LicensedCategoryFactory)
            ),

            ToggleNode(
                R.string.features_status_licensed_subcategory_emc,
                checkedProvider = LicensedManagerFeatureCheck(this@LicensedCategoryFactory)
            ),

            // INDOOR
            ToggleNode(
                R.string.features_status_licensed_subcategory_indoor,
                children = listOf(
                    ValueNode(
                        R.string.features_status_licensed_indoor_subfeature_sharing,
                        enabledCondition = ConfigFlagSupplier(this@LicensedCategoryFactory)
                    ),
                    ValueNode(
                        R.string.features_status_licensed_indoor_subfeature_gps_priority,
                        enabledCondition = CapacityFlagSupplier(this@LicensedCategoryFactory)
                    )
                ),
                checkedProvider = IndoorFeatureSupplier(this@LicensedCategoryFactory)
            ),

            // LONE WORKER
            lwpSubCategoryFactory.createLwpMenuNode(),

            // VIDEO STREAMING
            ToggleNode(
                R.string.features_status_licensed_subcategory_video,
                children = listOf(
                    // call
                    ValueNode(
                        R.string.features_status_licensed_video_subeature_call,
                        enabledCondition = LicensedVideoCallFeatureCheck(this@LicensedCategoryFactory)
                    ),

                    // ptv
                    ValueNode(
                        R.string.features_status_licensed_video_subeature_ptv,
                        enabledCondition = LicensedCallFeatureCheck(this@LicensedCategoryFactory)
                    ),

                    // emergency
                    ValueNode(
                        R.string.features_status_licensed_video_subeature_emergency,
                        enabledCondition = LicensedEmergencyCallCheck(this@LicensedCategoryFactory)
                    ),

                    //streams
                    ValueNode(
                        R.string.features_status_licensed_video_subeature_streams,
                        enabledCondition = LicensedLicenseFeatureCheck(this@LicensedCategoryFactory)
                    )
                ),
                checkedProvider = LicensedAnyFeatureCheck(this@LicensedCategoryFactory)
            )
        )
    )
}
