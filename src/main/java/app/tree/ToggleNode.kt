package app.tree

import androidx.annotation.StringRes

/**
 * A toggle node that may hold [ValueNode] children.
 */
class ToggleNode(@StringRes val labelRes: Int,
                 override val children: List<ValueNode> = emptyList(),
                 val checked: Boolean = true,
                 val checkedProvider: () -> Boolean) : TreeNode {
    /**
     * Must be set to the group for resolveId to number this node.
     */
    override var parent: TreeNode? = null
    override var id: Int? = null
}
