/*
 * A combineLatest combiner that ignores the connected flag and the user properties and returns the
 * given tree unchanged.
 */
package menu

import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import app.tree.ParentNode

object TreeEntitySelector : (Boolean, LwpUserProperties, ParentNode) -> ParentNode {
  override fun invoke(
    connected: Boolean,
    userProperties: LwpUserProperties,
    fsTreeEntity: ParentNode
  ): ParentNode = fsTreeEntity
}
