package app.feature.status

import app.contacts.ContactStore
import app.features2.FeatureManager
import com.norvivex.flex.ctech.R
import app.tree.ListGroupNode
import app.tree.ToggleNode
import app.tree.TreeNode

/**
 * Both properties stay non-private because every value getter reads them through this factory when
 * invoked, not when the tree is built.
 */
class RemoteControlCategoryFactory(
    val featureManager: FeatureManager,
    val userManager: ContactStore
) : CategoryFactory {

    override fun create(): ListGroupNode {
        // Builds a new group on every call, so getters are recreated each time too.
        val remoteControlCategory = ListGroupNode(
            titleId = R.string.features_status_category_remote_control,
            children = listOf(
                ToggleNode(
                    titleId = R.string.features_status_remote_subcategory_device_info_share,
                    valueGetter = DeviceDetailsSupplier(this)
                ),
                ToggleNode(
                    titleId = R.string.features_status_remote_subcategory_mic_share,
                    valueGetter = AudioEnabledSupplier(this)
                ),
                ToggleNode(
                    titleId = R.string.features_status_remote_subcategory_mic_notify,
                    valueGetter = RemoteControlConfigCheck(this)
                ),
                ToggleNode(
                    titleId = R.string.features_status_remote_subcategory_camera_share,
                    valueGetter = RemoteCameraShareCheck(this)
                ),
                ToggleNode(
                    titleId = R.string.features_status_remote_subcategory_camera_notify,
                    valueGetter = RemoteControlFlagCheck(this)
                ),
                ToggleNode(
                    titleId = R.string.features_status_remote_subcategory_privacy,
                    valueGetter = RemoteControlLimitCheck(this)
                ),
                ToggleNode(
                    titleId = R.string.features_status_remote_subcategory_video_share,
                    valueGetter = RemoteControlActiveCheck(this)
                )
            )
        )
        // Link every child node back to its category
        remoteControlCategory.children.forEach { (it as TreeNode).setParent(remoteControlCategory) }
        // Parents can only be set after the group exists, since the children are built inside its
        // constructor arguments.
        return remoteControlCategory
    }
}
