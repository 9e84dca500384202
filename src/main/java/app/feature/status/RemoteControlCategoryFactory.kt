/*
 * Builds the remote-control status group: seven toggle nodes, each with a label from a string
 * resource and a Boolean provider that holds this factory. The providers read featureManager and
 * userManager through the factory each time they are invoked. Toggle states therefore follow the
 * current features and the current selected contact, not the values at build time.
 */
package app.feature.status

import app.contacts.ContactStore
import app.features2.FeatureManager
import com.norvivex.flex.ctech.R
import app.tree.ListGroupNode
import app.tree.ToggleNode
import app.tree.TreeNode

/**
 * featureManager and userManager are public so that the providers in this package can read them
 * through owner.
 */
class RemoteControlCategoryFactory(
    val featureManager: FeatureManager,
    val userManager: ContactStore
) : CategoryFactory {

    /**
     * Each call builds a new group and new nodes, and the children keep the order of the list
     * below.
     */
    override fun create(): ListGroupNode {
        // The group has to exist before the children's parents can be set, so the parent links are
        // assigned after construction instead of inside the list.
        val remoteControlCategory = ListGroupNode(
            labelRes = R.string.features_status_category_remote_control,
            children = listOf(
                ToggleNode(
                    labelRes = R.string.features_status_remote_subcategory_device_info_share,
                    checkedProvider = DeviceDetailsSupplier(this)
                ),
                ToggleNode(
                    labelRes = R.string.features_status_remote_subcategory_mic_share,
                    checkedProvider = AudioEnabledSupplier(this)
                ),
                ToggleNode(
                    labelRes = R.string.features_status_remote_subcategory_mic_notify,
                    checkedProvider = RemoteControlConfigCheck(this)
                ),
                ToggleNode(
                    labelRes = R.string.features_status_remote_subcategory_camera_share,
                    checkedProvider = RemoteCameraShareCheck(this)
                ),
                ToggleNode(
                    labelRes = R.string.features_status_remote_subcategory_camera_notify,
                    checkedProvider = RemoteControlFlagCheck(this)
                ),
                ToggleNode(
                    labelRes = R.string.features_status_remote_subcategory_privacy,
                    checkedProvider = RemoteControlLimitCheck(this)
                ),
                ToggleNode(
                    labelRes = R.string.features_status_remote_subcategory_video_share,
                    checkedProvider = RemoteControlActiveCheck(this)
                )
            )
        )
        // Link every child node back to its category
        remoteControlCategory.children.forEach { (it as TreeNode).parent = remoteControlCategory }
        return remoteControlCategory
    }
}
