package app.tree

interface TreeNode {
    val children: Iterable<TreeNode>
    var parent: TreeNode?
    var id: Int?

    companion object TreeNodeIdResolver {
        const val START_ID = 0

        /**
         * Returns the node's id. A missing id is derived from the parent's id plus the node's
         * position among its siblings, and stored on the node.
         */
        fun resolveId(node: TreeNode): Int {
            // A stored id wins and is never recalculated.
            node.id?.let { return it }

            // Each level deeper in the tree uses a step 100 times smaller
            var ancestor: TreeNode? = node.parent
            // Example: root 1000000; second group 1020000; its first toggle 1020100; that toggle's
            // third value 1020103. The step is 0 from four levels below the root.
            var step = 10000
            while (ancestor?.parent != null) {
                ancestor = ancestor.parent
                step /= 100
            }

            val siblings = node.parent?.children
            val newId = if (siblings != null) {
                // A node missing from its parent's children gets index -1, so offset 0.
                val offset = (siblings.indexOf(node) + 1) * step
                val parent = node.parent ?: error("Parent node must have id")
                resolveId(parent) + offset
            } else {
                1000000
            }
            node.id = newId
            return newId
        }
    }
}
