/*
 * Contract for a builder that returns one status category as a node group.
 */
package app.feature.status

import app.tree.ListGroupNode

interface CategoryFactory {

    fun create(): ListGroupNode
}
