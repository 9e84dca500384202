/*
 * A tree leaf with no children. Its value and enabled state come from calling the supplied
 * functions each time they are asked for.
 */
package app.tree

import androidx.annotation.StringRes

/**
 * Leaf node that produces a value.
 */
class ValueNode(@StringRes val labelRes: Int,
                val valueProducer: () -> String,
                val enabledCondition: () -> Boolean) : TreeNode {
    /**
     * Used for nodes that have no value: EmptyValueProducer always returns an empty string.
     */
    constructor(@StringRes labelRes: Int,
                enabledCondition: () -> Boolean
    ) : this(labelRes, EmptyValueProducer, enabledCondition)

    override var parent: TreeNode? = null
    override var id: Int? = null
    override val children: Iterable<TreeNode>
        get() = emptyList()

    object EmptyValueProducer : () -> String {
        override operator fun invoke() = ""
    }
}
