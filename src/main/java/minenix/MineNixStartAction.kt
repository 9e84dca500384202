/*
 * A menu action that, when performed, tells the feature's player listener, if one is attached, to
 * stop listening at the stored position.
 */
package minenix

import android.content.Context
import app.feature.ItemAction

internal class MineNixStartAction (
        private val feature: MineNixFeature, private val position: Int
) : ItemAction {
    override fun perform(context: Context) {
        feature.playerListener?.stopListening(position)
    }
}
