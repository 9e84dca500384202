package app.tree

/**
 * Root node holding the list groups.
 */
class ParentNode(override val children: List<ListGroupNode>) : TreeNode {
    /**
     * Stays null, so resolveId gives the root 1000000 unless an id is set.
     */
    override var parent: TreeNode? = null
    override var id: Int? = null
}
