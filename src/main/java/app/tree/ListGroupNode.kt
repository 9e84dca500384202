/*
 * Middle level of the tree: a labelled group of toggle nodes whose id resolveId assigns when
 * missing.
 */
package app.tree

import androidx.annotation.StringRes

/**
 * Groups toggle nodes.
 */
class ListGroupNode(@StringRes val labelRes: Int,
                    override val children: List<ToggleNode>) : TreeNode {
    override var parent: TreeNode? = null
    override var id: Int? = null
}
