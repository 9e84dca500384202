/*
 * Builds, only when invoked, a verbose log line for one channel: its video node type, the channel
 * itself, whether it has a dynamic call, whether the current user is a call member, and the
 * isAccessibleTo result labelled isHidden.
 */
package app.videostreams.presenter

import app.model.Channel
import util.DensityUtils
import unnamed.LogBuilder

internal class ChannelModeDescription(
	private val presenter: ChannelPresenter,
	private val channel: Channel,
) : () -> String {
	override fun invoke(): String =
		LogBuilder.start("channelMode=")
			.append(presenter.videoNodeType(channel))
			.append(' ')
			.append(channel)
			.append(" isActiveCall=")
			.append(channel.hasDynamicCall())
			.append(" isActiveCallMember=")
			.append(channel.hasUserMatching(DensityUtils.currentUser(), GetUserReference(presenter.contactStore)))
			.append(" isHidden=")
			.append(channel.isAccessibleTo(DensityUtils.currentUser()))
			.toString()
}
