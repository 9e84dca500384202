package app.tree

import org.junit.Assert.assertEquals
import org.junit.Test

class TreeNodeIdTest {

    private fun value() = ValueNode(0) { true }

    @Test
    fun idsFollowThePositionInTheTreeWithAStepAHundredTimesSmallerEachLevel() {
        val values = listOf(value(), value(), value())
        val toggle = ToggleNode(0, values) { true }
        val groups = listOf(ListGroupNode(0, emptyList()), ListGroupNode(0, listOf(toggle)))
        val root = ParentNode(groups)
        groups.forEach { it.parent = root }
        toggle.parent = groups[1]
        values.forEach { it.parent = toggle }

        assertEquals(1020103, TreeNode.resolveId(values[2]))
        assertEquals(1020100, toggle.id)
        assertEquals(1020000, groups[1].id)
        assertEquals(1000000, root.id)
    }

    @Test
    fun aStoredIdWinsAndANodeMissingFromItsParentGetsNoOffset() {
        val root = ParentNode(emptyList())
        root.id = 5
        val stray = ListGroupNode(0, emptyList())
        stray.parent = root
        assertEquals(5, TreeNode.resolveId(stray))
    }
}
