/*
 * A menu action that reads the selected entry from the feature's lazily resolved ContactStore. If
 * that entry's isMuteAllowed is true, it switches listening at the stored position to muted;
 * otherwise it stops listening there. Either way, nothing happens when no listener is attached.
 */
package minenix

import app.contacts.selected
import android.content.Context
import app.feature.ItemAction
import app.model.isMuteAllowed

internal class MineNixToggleAction (
        private val feature: MineNixFeature, private val position: Int
) : ItemAction {
    override fun perform(context: Context) {
        feature.playerStateLazy.value.selected.run {
            if (isMuteAllowed) {
                feature.playerListener?.startListeningMuted (position)
            } else {
                feature.playerListener?.stopListening (position)
            }
        }
    }
}
