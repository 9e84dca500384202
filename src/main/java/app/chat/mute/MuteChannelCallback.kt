/*
 * Menu action that asks the provider's current MuteController to unmute the channel.
 */
package app.chat.mute

import android.content.Context
import app.feature.ItemAction
import app.model.Channel2

/** ItemAction used by MuteActionProvider.getItems for Channel2. */
internal class MuteChannelCallback(
    private val owner: MuteActionProvider,
    private val payload: Any,
) : ItemAction {
    override fun perform(context: Context) {
        // Does nothing after clear2; the payload must be a Channel2.
        owner.audioSession?.unmuteChannel((payload as Channel2).channelId)
    }
}
