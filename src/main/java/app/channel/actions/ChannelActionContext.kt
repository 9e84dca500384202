/*
 * Exposes the active favorite users in one given channel as a data source for the PTVM call type.
 */
package app.channel.actions

import app.contacts.favorites
import app.feature.CallType
import app.feature.DataSource
import model.Channel
import model.User

class ChannelActionContext(
    val owner: ChannelActionProvider,
    val channel: Channel
) : DataSource {

    override fun getItems(): List<User> = owner.userManager.favorites
        .filter { it.active }
        .filter { user -> user.channel.let { it != null && it.channelId == channel.channelId } }

    override fun getConfig(): CallType = CallType.PTVM_CALL
}
