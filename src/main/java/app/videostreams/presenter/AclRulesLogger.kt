/*
 * Builds the ACL log line; the selected contact's id is read when this is invoked, not when it is
 * constructed.
 */
package app.videostreams.presenter

import unnamed.LogBuilder

class AclRulesLogger(private val channelId: Int, private val manager: ChannelPresenter, private val userIds: List<Int>) : () -> String {
    override fun invoke() = LogBuilder.start("addAclRulesToChannel: channelId: ").append(channelId).append(" curUserId: ").append(manager.contacts.selected.id).append(" others: ").append(userIds).toString()
}
