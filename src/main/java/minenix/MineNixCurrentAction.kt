/*
 * A menu action that, when performed, asks the feature's player listener, if one is attached, to
 * start listening at the stored position.
 */
package minenix

import android.content.Context
import app.feature.ItemAction

internal class MineNixCurrentAction(
        private val feature: MineNixFeature,
        private val position: Int
) : ItemAction {
    override fun perform(context: Context) {
        feature.playerListener?.startListening(position)
    }
}
